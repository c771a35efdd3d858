/*
 * Lists one genre's songs from the songs API page by page, plays a chosen song through one
 * MediaPlayer and hands songs to the trimmer. newList resets the list and calls loadSongs, which
 * builds the request from the search keyword, the letter or neither; the scroll listener calls
 * loadSongs again near the end until a page comes back empty, and currentCall marks which answer
 * may change the list. playMusic, the play button and the seek bar share mp, while mUpdateTimeTask
 * redraws time and progress every 100 ms on mHandler until one of the stop paths removes it.
 * recordVideo either opens the trimmer on a stored file or first runs startDownload, whose polling
 * thread reports progress to a dialog. ListAdapter reads the static pos and searchKeyword to draw
 * its rows.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters.albhatbatAdapter;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Api.Api;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Responses.Songs;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Responses.SongsResponse;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.AdmobAds;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.Data;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.PopUpTask;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.PopupActivity;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.jazzylistview.ListAdapter;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The songs screen: pages of songs of one genre from the songs API, narrowed by a search in the
 * toolbar or by a letter of the alphabet strip; a row plays its song in the player bar or opens
 * it in the trimmer, downloading it to DubSongs/Songs first when it is not there yet.
 */
public class main extends AppCompatActivity {

    // row of the song in the player bar, highlighted by ListAdapter; -1 means none
    public static int pos = -1;
    // current search, bolded by ListAdapter; "" means none
    public static String searchKeyword = "";
    // set by PopupActivity when it opens
    public PopupActivity popActivity;

    ArrayList<Songs> songs = new ArrayList<>();
    ListView mList;
    ListAdapter listAdapter;
    albhatbatAdapter alphabatAdapter;
    Api api;
    String genre;
    // letter of the strip the list is filtered by; "" means none
    String letter = "";
    // pages of the current list loaded so far
    int page = 0;
    /**
     * True from the moment loadSongs sends a request until that request's own answer or failure
     * arrives; the scroll listener asks for nothing while it is set, so the same page is not
     * requested twice.
     */
    boolean loading = false;
    /**
     * Set when a page comes back empty or without a body, and cleared only by newList, so
     * scrolling stops asking once the source has no more songs.
     */
    boolean lastPage = false;
    // the call the list waits for; answers to older calls are dropped
    Call<SongsResponse> currentCall;
    /**
     * Config text that PopUpTask passed in the launching intent; showPopup forwards it unchanged
     * to PopupActivity.
     */
    String result;
    /**
     * Limits the popup shown on leaving in onBackPressed to once for each instance of this screen.
     */
    boolean endPopupShown = false;

    ImageView btnPlayPause;
    SeekBar seekBar;
    LinearLayout layoutPlayer;
    MediaPlayer mp;
    TextView txtViewDuration;
    Utilities utils;
    /**
     * Created with the screen, so it belongs to the main thread; it runs the Retrofit callbacks
     * and the player's progress task, which keeps every list and view change on that thread.
     */
    private Handler mHandler = new Handler();
    private AVLoadingIndicatorView avi;
    Dialog mProgressDialog;
    RelativeLayout dialogboxDownloadingLayout;
    RelativeLayout dialogboxPleasewaitLayout;
    DownloadManager manager;
    /**
     * The polling thread in startDownload uses this as its loop condition; it is cleared by the
     * cancel button, by a successful download, or when the download's row disappears.
     */
    boolean downloading;
    RelativeLayout banner;
    AdmobAds ad;
    /**
     * Name of the song being fetched, used for its file name, the download's title and the dialog
     * text.
     */
    String selectedSongName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Data.act = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The config popup PopUpTask asked for at start.
        result = getIntent().getStringExtra("Result");
        // When the Flag extra is true, the config popup opens as soon as this screen does.
        if (getIntent().getBooleanExtra("Flag", false)) {
            showPopup();
        }

        // Every request in loadSongs carries this genre, so this string resource decides which
        // songs the screen can show.
        genre = getString(R.string.genre);
        // Answers are handed to the main thread, where the list is changed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://apps.example/dub_songs/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mHandler.post(runnable);
                    }
                })
                .build();
        api = retrofit.create(Api.class);

        mList = findViewById(R.id.songs_list);
        listAdapter = new ListAdapter(this, R.layout.list_item, songs);
        mList.setAdapter(listAdapter);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Example: with 18 rows loaded, 10 scrolled past and 8 visible, 10 + 8 >= 18, so the
            // page after the last is requested. The totalItemCount > 0 test keeps an empty list
            // from firing, since newList has already requested its first page.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is on screen: the next page is asked for, until a page comes back
                // empty.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !lastPage) {
                    loadSongs();
                }
            }
        });

        // The strip holds the 26 letters A to Z.
        ArrayList<String> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        alphabatAdapter = new albhatbatAdapter(this, letters);
        RecyclerView alphabatList = findViewById(R.id.alphabat_list);
        alphabatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        alphabatList.setAdapter(alphabatAdapter);

        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty search goes back to the full list.
                searchKeyword = s.toString().trim();
                // The letter must be cleared because loadSongs prefers the search only while it is
                // non-empty; if the letter were kept, an emptied search would fall back to that
                // letter instead of the whole genre.
                letter = "";
                newList();
            }
        });

        // There is one player for the screen: playMusic resets and reuses it for each song, and
        // only onDestroy releases it.
        mp = new MediaPlayer();
        btnPlayPause = findViewById(R.id.imageView_play);
        seekBar = findViewById(R.id.seekbar);
        txtViewDuration = findViewById(R.id.txtView_duration);
        utils = new Utilities();
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutPlayer = findViewById(R.id.layout_player);
        layoutPlayer.setVisibility(View.GONE);
        avi = findViewById(R.id.avi);
        banner = findViewById(R.id.banneradd);
        // Preparation is asynchronous, so the spinner started in playMusic stays up until this
        // point, where playback and the progress chain begin.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                stopAnim();
                btnPlayPause.setVisibility(View.VISIBLE);
                updateProgressBar();
                // Each seek from onStopTrackingTouch hides the button and shows the spinner; this
                // listener undoes both once the player reaches the new position.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        stopAnim();
                        btnPlayPause.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Stops the progress chain from polling a failed player; returning false makes
                // MediaPlayer call the completion listener next, which puts the play icon back.
                mHandler.removeCallbacks(mUpdateTimeTask);
                return false;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                btnPlayPause.setImageResource(R.drawable.ic_play);
            }
        });
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button pauses or resumes; the progress chain is removed on pause and
                // restarted on resume, so it only runs while sound plays.
                if (mp.isPlaying()) {
                    mp.pause();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    btnPlayPause.setImageResource(R.drawable.ic_play);
                } else {
                    mp.start();
                    updateProgressBar();
                    btnPlayPause.setImageResource(R.drawable.ic_pause);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The chain is held off while the thumb is dragged; otherwise it would keep moving
                // the thumb under the finger.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // The 0..100 progress set up in playMusic is turned back into a time using the
                // song's duration before the seek.
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), mp.getDuration());
                startAnim();
                btnPlayPause.setVisibility(View.INVISIBLE);
                mp.seekTo(currentPosition);
                updateProgressBar();
            }
        });

        newList();
    }

    /**
     * Opens PopupActivity with the config text from the launching intent as its Json extra.
     */
    void showPopup() {
        Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("Json", result);
        startActivity(intent);
    }

    /**
     * Starts the list again from its first page, for the current search or letter.
     */
    void newList() {
        // The pending call is cancelled, and loadSongs below replaces currentCall, so the old
        // call's callback sees call != currentCall and a late page from the old search cannot land
        // in the new list.
        if (currentCall != null) {
            currentCall.cancel();
        }
        // With page 0, the next request asks for page 1.
        page = 0;
        lastPage = false;
        // The old highlight index would point at a different song in the new list.
        pos = -1;
        songs.clear();
        listAdapter.notifyDataSetChanged();
        loadSongs();
    }

    /**
     * Asks for the page after the last one loaded: the search if there is one, else the letter,
     * else the whole genre.
     */
    void loadSongs() {
        loading = true;
        // The search takes priority over the letter, and the letter over the whole genre; page + 1
        // is the page after the last one added, so after two loaded pages this asks for page 3.
        if (!searchKeyword.equals("")) {
            currentCall = api.callSearch(genre, searchKeyword, page + 1);
        } else if (!letter.equals("")) {
            currentCall = api.callByAlphabat(genre, page + 1, letter);
        } else {
            currentCall = api.call(genre, page + 1);
        }
        currentCall.enqueue(new Callback<SongsResponse>() {
            @Override
            public void onResponse(Call<SongsResponse> call, Response<SongsResponse> response) {
                // Only the newest call may change loading, page or the list; an older call,
                // cancelled by newList or overtaken by a newer one, is dropped here.
                if (call != currentCall) {
                    return;
                }
                loading = false;
                // A missing body, a missing song list and an empty page all count as the end;
                // loading has already been cleared, and the scroll listener stops asking.
                if (response.body() == null || response.body().getSongs() == null || response.body().getSongs().isEmpty()) {
                    lastPage = true;
                    return;
                }
                // page advances only when a page adds songs, so after a failed request the next
                // scroll asks again for the same page number.
                page++;
                songs.addAll(response.body().getSongs());
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SongsResponse> call, Throwable t) {
                if (call != currentCall) {
                    return;
                }
                loading = false;
                Toast.makeText(main.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clearing the search matters because loadSongs prefers the search; once it is empty, the
     * letter is used, and ListAdapter stops bolding the old keyword.
     */
    public void FilterByAlphabat(String letter) {
        this.letter = letter;
        searchKeyword = "";
        // the strip draws its new highlight
        alphabatAdapter.notifyDataSetChanged();
        newList();
    }

    public void playMusic(int position) {
        try {
            if (mp.isPlaying())
                mp.pause();
            // pos is set before notifyDataSetChanged, so ListAdapter redraws with the new row
            // highlighted.
            pos = position;
            listAdapter.notifyDataSetChanged();
            txtViewDuration.setText("00:00");
            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed, whatever the previous song was doing.
            mp.reset();
            mp.setDataSource(favourite.EncodeUrl(songs.get(position).getMp3Link()));
            // playback starts in onPrepared
            mp.prepareAsync();
            seekBar.setProgress(0);
            // Progress is shown on a 0..100 scale, the same scale mUpdateTimeTask sets and
            // onStopTrackingTouch converts back.
            seekBar.setMax(100);
            layoutPlayer.setVisibility(View.VISIBLE);
            btnPlayPause.setImageResource(R.drawable.ic_pause);
            startAnim();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateProgressBar() {
        // a chain already running is removed first, so each call leaves exactly one
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Every 100 ms it shows the elapsed time and moves the bar, then posts itself again; it keeps
     * running until a removeCallbacks on pause, seek, error, hide or back press ends it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            txtViewDuration.setText(utils.milliSecondsToTimer(currentDuration));
            seekBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
            mHandler.postDelayed(this, 100);
        }
    };

    void startAnim() {
        avi.setIndicator("BallPulseIndicator");
        avi.show();
    }

    void stopAnim() {
        avi.hide();
    }

    /**
     * Leaves mp idle with the progress chain removed, so playMusic can reuse the player or
     * onDestroy can release it.
     */
    void hideAndStopPlayer() {
        mp.reset();
        mHandler.removeCallbacks(mUpdateTimeTask);
        btnPlayPause.setImageResource(R.drawable.ic_play);
        layoutPlayer.setVisibility(View.GONE);
    }

    /**
     * The song goes to the trimmer from DubSongs/Songs/<name>.mp3, downloaded there first when it
     * is missing.
     */
    public void recordVideo(int position) {
        hideAndStopPlayer();
        pos = -1;
        listAdapter.notifyDataSetChanged();
        selectedSongName = songs.get(position).getName();
        // A song saved earlier under the same name is reused without going to the network again.
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DubSongs/Songs/" + selectedSongName + ".mp3");
        if (path.exists()) {
            openTrimmer(path);
        } else {
            startDownload(favourite.EncodeUrl(songs.get(position).getMp3Link()), path);
        }
    }

    void openTrimmer(File path) {
        Intent intent = new Intent(main.this, RingdroidEditActivity.class);
        intent.putExtra("path", path.getAbsolutePath());
        // The trimmer gets the file path and the was_get_content_intent flag, the same extras
        // offlineSongs sends.
        intent.putExtra("was_get_content_intent", true);
        startActivity(intent);
    }

    /**
     * Queues the file with DownloadManager, shows a dialog with a progress bar and a cancel
     * button, and starts a thread that polls the download and opens the trimmer once the download
     * has succeeded.
     */
    private void startDownload(String url, final File path) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Downloading " + selectedSongName);
        request.setTitle(selectedSongName);
        request.setDestinationUri(Uri.fromFile(path));
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The id ties both the cancel button and the polling query to this one download.
        final long downloadId = manager.enqueue(request);
        downloading = true;

        mProgressDialog.setContentView(R.layout.dialogbox_downloading);
        // Back cannot close the dialog; only the cancel button or a finished download does.
        mProgressDialog.setCancelable(false);
        dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
        TextView tvdl = mProgressDialog.findViewById(R.id.textView);
        tvdl.setText(selectedSongName + " : Loading...");
        dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
        dialogboxDownloadingLayout.setVisibility(View.VISIBLE);
        dialogboxPleasewaitLayout.setVisibility(View.INVISIBLE);
        final NumberProgressBar progressBar = mProgressDialog.findViewById(R.id.progressBar);
        ImageView btnCancel = mProgressDialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing downloading ends the poll loop, and removing the id drops the download
                // from DownloadManager, so later queries for it find no row.
                downloading = false;
                manager.remove(downloadId);
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();

        // msg.arg1 is bytes downloaded, msg.arg2 the total
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg2 is the total size, which DownloadManager reports as -1 until it is known,
                // so the bar waits for a positive total; for example, 1500000 of 6000000 bytes
                // gives 0.25 * 100 = 25.
                if (msg.what == 5020 && msg.arg2 > 0) {
                    progressBar.setProgress((int) ((msg.arg1 / (msg.arg2 * 1.0)) * 100));
                }
                super.handleMessage(msg);
            }
        };
        // Polls the download every 100 ms until it has succeeded or is gone (cancelled).
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass queries this one download, sends its byte counts to the handler, and
                // sleeps 100 ms.
                while (downloading) {
                    try {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = manager.query(q);
                        cursor.moveToFirst();
                        Message msg = handler.obtainMessage();
                        msg.what = 5020;
                        msg.arg1 = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        msg.arg2 = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        handler.sendMessage(msg);
                        // Success ends the loop after this pass and hands the saved file to the
                        // trimmer.
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading = false;
                            mProgressDialog.dismiss();
                            openTrimmer(path);
                        }
                        cursor.close();
                        Thread.sleep(100);
                    } catch (CursorIndexOutOfBoundsException c) {
                        downloading = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu entry opens its own screen; any other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_favourites:
                startActivity(new Intent(main.this, favourite.class));
                return true;
            case R.id.menu_downloaded:
                startActivity(new Intent(main.this, downloadedSongs.class));
                return true;
            case R.id.menu_dubbed:
                startActivity(new Intent(main.this, dubbedVideos.class));
                return true;
            case R.id.menu_offline:
                startActivity(new Intent(main.this, offlineSongs.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses the player; leaving shows the config popup once more
        // when the config asks for it.
        if (layoutPlayer.getVisibility() == View.VISIBLE) {
            layoutPlayer.setVisibility(View.GONE);
            // Collapsing pauses the song only if it is playing, and keeps its position for the
            // play button.
            if (mp.isPlaying()) {
                mp.pause();
                mHandler.removeCallbacks(mUpdateTimeTask);
                btnPlayPause.setImageResource(R.drawable.ic_play);
            }
        } else if ("true".equals(PopUpTask.status_end) && !endPopupShown) {
            endPopupShown = true;
            showPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
//        Ads Code
        try {
            // The banner is rebuilt on each resume; removing the old views first leaves one ad
            // view in it. Any exception from the ad setup is ignored and the screen goes on.
            banner.removeAllViews();
            ad = new AdmobAds(main.this, banner);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // The progress chain is removed before release, so it cannot query a released player.
        hideAndStopPlayer();
        mp.release();
        super.onDestroy();
    }
}
