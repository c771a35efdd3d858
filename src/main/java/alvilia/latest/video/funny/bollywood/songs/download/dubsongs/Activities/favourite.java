/*
 * Lists the songs saved in the favourite database, plays a chosen one in a bottom player bar with
 * a seek bar and a time label, and mirrors playback in a custom notification whose buttons come
 * back as "playy" and "pausee" broadcasts. Playback uses a local copy under DubSongs/Songs named
 * after the song when one exists, and otherwise streams the encoded URL. Dubbing or recording a
 * song opens the trimming editor on that local file, or first downloads it through DownloadManager
 * while a worker thread polls progress into a dialog. The four parallel lists sId, sName, sURL and
 * sImage stay aligned index by index; the adapter receives all four, and playSong and removeItem
 * index them by the same position. onCreate wires every player listener and registers the receiver
 * that onDestroy unregisters.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters.favouriteListAdapter;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Database.favouriteDB;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.AdmobAds;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ffmpeg.ffmpegService;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class favourite extends AppCompatActivity {
    private static final String TAG = "favourite";

    /**
     * Parallel lists filled row by row in onCreate and then reversed together; index i in each
     * refers to the same favourite, so any removal must touch all four at the same index, as
     * removeItem does.
     */
    ArrayList<String> sName = new ArrayList<>();
    ArrayList<String> sURL = new ArrayList<>();
    ArrayList<String> sImage = new ArrayList<>();
    ArrayList<String> sId = new ArrayList<>();
    private ListView mList;
    TextView empty_view;
    favouriteListAdapter songListAdapter;


    /**
     * Static row position, -1 when nothing is selected; btnDub resets it, and recordVideo and
     * removeItem reset it only when Prev is non-null.
     */
    public static int pos = -1;
    CardView Curnt, Prev;
    ImageView btnPlayPause, btnDub;
    boolean playerStatus = false;
    SeekBar seekBar;
    LinearLayout layoutPlayer, horizontalCurnt, horizontalPrev;
    MediaPlayer mp;
    TextView txtViewDuration;
    Utilities utils;
    /**
     * Created during construction on the main thread, so it posts to the main looper; the seek bar
     * updater runs on it, and onDestroy clears all its pending posts.
     */
    private Handler mHandler = new Handler();
    /**
     * Source handed to the player or the downloader: playSong sets the encoded URL and then the
     * local file path if that file exists, while recordVideo sets only the encoded URL.
     */
    String encodedPath;
    //ffmpeg.......
    ffmpegService fService;
    /**
     * Guards each unbindService call; set in onServiceConnected and cleared in onStop, in
     * getProgressThread and on disconnect.
     */
    boolean mServiceBound = false;
    /**
     * These three stay null until showNotification runs from onPrepared, which is why the
     * play/pause button catches NullPointerException around its notification updates.
     */
    NotificationCompat.Builder customNotification;
    NotificationManager notificationManager;
    RemoteViews remoteViews;
    Dialog mProgressDialog;
    RelativeLayout dialogboxDownloadingLayout;
    RelativeLayout dialogboxPleasewaitLayout;
    DownloadManager manager;
    DownloadManager.Request request;
    /**
     * Checked on each pass of the polling loop in startDownload; the cancel button, a successful
     * download, and an empty query result clear it.
     */
    boolean downloading;
    /**
     * Chooses which branch getProgressThread takes; set false after each call to startDownload
     * from btnDub and recordVideo.
     */
    Boolean songFound = false;
    AlertDialog alertDialog = null;
    RelativeLayout banner;
    AdmobAds ad;
    AdmobAds adsObj;
    /**
     * Index into sName of the song being prepared; written by playSong before prepareAsync and
     * read in onPrepared.
     */
    private int notificationPosition = 0;
    private AVLoadingIndicatorView avi;

    /**
     * Last value read from ffmpegService.getTotalProgress; getProgressThread loops while it is at
     * most 100.
     */
    int totalProgress;

    /**
     * Builds the local path DubSongs/Songs/<name>.mp3 and the download title; set by playSong and
     * recordVideo, so btnDub acts on whichever of them ran last.
     */
    String selectedSongName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        adsObj = new AdmobAds(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each row gives id (column 0), name (1), URL (2) and image (3); the loop reads the
        // current row before moveToNext, so it needs the cursor from getRecords to already sit on
        // its first row.
        favouriteDB DB = new favouriteDB(favourite.this);
        DB.createDataBase();
        Cursor c = DB.getRecords();

        for (int i = 0; i < c.getCount(); i++) {
            sId.add(c.getString(0));
            sName.add(c.getString(1));
            sURL.add(c.getString(2));
            sImage.add(c.getString(3));
            c.moveToNext();
        }
        // Cursor and database are closed right after the read; from here on only the in-memory
        // lists feed the adapter.
        c.close();
        DB.closeDataBase();


        mList = findViewById(R.id.songs_list);
        empty_view = findViewById(R.id.favourite_Empty);
        mp = new MediaPlayer();
        btnPlayPause = findViewById(R.id.imageView_play);
        btnDub = findViewById(R.id.btn_dub);
        seekBar = findViewById(R.id.seekbar);
        txtViewDuration = findViewById(R.id.txtView_duration);
        utils = new Utilities();
        // One Dialog serves both the download progress and the please-wait screen; startDownload
        // and getProgressThread set its content view and look up these layouts again afterwards.
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
        dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
        layoutPlayer = findViewById(R.id.layout_player);
        // The player bar stays hidden until playSong shows it.
        layoutPlayer.setVisibility(View.GONE);
        avi = findViewById(R.id.avi);
        banner = findViewById(R.id.banneradd);
        // An empty click listener makes the bar clickable, so taps on it are consumed and do not
        // reach the list underneath.
        layoutPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // All four lists are reversed together so they stay aligned; rows A, B, C from the
        // database show as C, B, A, and position 0 then means C in every list.
        Collections.reverse(sName);
        Collections.reverse(sURL);
        Collections.reverse(sImage);
        Collections.reverse(sId);
        songListAdapter = new favouriteListAdapter(this, R.layout.item_favoutite, sName, sURL, sImage, sId);
        mList.setAdapter(songListAdapter);
        // The empty view appears whenever the adapter has no rows, including after the last
        // favourite is deleted.
        mList.setEmptyView(empty_view);


        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // prepareAsync in playSong returns at once; this listener fires when preparation finishes
        // and only then posts the notification, starts playback, hides the indicator and starts
        // the updater.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // notificationPosition is set by playSong before prepareAsync, so the
                // notification names the song that just finished preparing.
                showNotification(sName.get(notificationPosition), sName.get(notificationPosition));
                mediaPlayer.start();
                stopAnim();
                btnPlayPause.setVisibility(View.VISIBLE);
                updateProgressBar();

                // Buffering percent is shown as secondary progress on the 0–100 scale set in
                // playSong; a value of 100 fails the check, so the bar keeps the last value below
                // it.
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                        if (i < seekBar.getMax()) {
                            seekBar.setSecondaryProgress(i);
                        }
                    }
                });
                // A seek from onStopTrackingTouch shows the indicator and hides the button; this
                // listener restores both when the seek lands.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        stopAnim();
                        btnPlayPause.setVisibility(View.VISIBLE);
                    }

                });
            }
        });
        // The updater stops so it no longer polls a player in the error state; returning false
        // lets MediaPlayer go on to call the completion listener.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                return false;
            }
        });
        // At the end of a song only the button icon is reset to play.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                btnPlayPause.setImageResource(R.drawable.ic_play);
            }
        });
        // Toggles by the player's own state. Before the first onPrepared the notification fields
        // are null, so the caught NullPointerException skips only the notification refresh; the
        // pause or resume above it has already happened.
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        btnPlayPause.setImageResource(R.drawable.ic_play);
                        try {
                            remoteViews.setViewVisibility(R.id.pause_, View.GONE);
                            remoteViews.setViewVisibility(R.id.play_, View.VISIBLE);
                            notificationManager.notify(1909, customNotification.build());
                        } catch (NullPointerException n) {
                            // notification not created yet
                        }
                    }
                } else {
                    // Resume song
                    if (mp != null) {
                        mp.start();
                        updateProgressBar();
                        btnPlayPause.setImageResource(R.drawable.ic_pause);
                        try {
                            remoteViews.setViewVisibility(R.id.pause_, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.play_, View.GONE);
                            notificationManager.notify(1909, customNotification.build());
                        } catch (NullPointerException n) {
                            // notification not created yet
                        }
                    }
                }
            }
        });
        // Stops and hides the player, then opens the editor on the local file or downloads the
        // song first, using selectedSongName and encodedPath left by the last playSong call.
        btnDub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    btnPlayPause.setImageResource(R.drawable.ic_play);
                    layoutPlayer.setVisibility(View.GONE);
                } else {
                    layoutPlayer.setVisibility(View.GONE);
                }
                mp.reset();
                pos = -1;

                Log.d(TAG, "onClick: btndub" + selectedSongName);

                // Same path rule as playSong and startDownload; the name "Song" gives <external
                // storage>/DubSongs/Songs/Song.mp3.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DubSongs/Songs/" + selectedSongName + ".mp3";
                File file = new File(path);
                if (!file.exists()) {
                    startDownload(encodedPath);
                    songFound = false;
                } else {
                    // Every editor launch in this activity passes the file path under "path" and
                    // sets "was_get_content_intent" to true.
                    Intent intent = new Intent(favourite.this, RingdroidEditActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    intent.putExtra("was_get_content_intent", true);
                    startActivity(intent);

                    cancelNotification();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The updater stops while the thumb is dragged so it does not pull the thumb back
                // under the finger.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // utils.progressToTimer maps the 0–100 bar value and the total duration to the
                // millisecond target for seekTo; the indicator stays up until onSeekComplete.
                int totalDuration = mp.getDuration();
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                startAnim();
                btnPlayPause.setVisibility(View.INVISIBLE);
                // forward or backward to certain seconds
                mp.seekTo(currentPosition);
                // update timer progress again
                updateProgressBar();
            }
        });



//        Ads Code
        try {
            // Any exception while building the banner is swallowed, so the screen still opens
            // without it.
            banner.removeAllViews();
            ad = new AdmobAds(favourite.this, banner);
        } catch (Exception e) {

        }

        // Catches the two actions the notification buttons broadcast; registered once here and
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playy");
        intentFilter.addAction("pausee");
        registerReceiver(mainReceiver, intentFilter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the activity; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity and return to the previous activity (if there is any)
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // A press with the player bar open only hides it and pauses playback; a press with the bar
        // hidden clears the notification and leaves.
        if (layoutPlayer.getVisibility() == View.VISIBLE) {
            layoutPlayer.setVisibility(View.GONE);
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    btnPlayPause.setImageResource(R.drawable.ic_play);
                }
            }

        }
        else {
            cancelNotification();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
//        Ads Code
        try {
            // The banner is rebuilt on each resume, so on first start it is built twice, once here
            // and once in onCreate.
            banner.removeAllViews();
            ad = new AdmobAds(favourite.this, banner);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces only spaces, angle brackets and square brackets; other characters pass through. "a
     * b[1].mp3" becomes "a%20b%5B1%5D.mp3", and an existing "%" is left as it is.
     */
    public static String EncodeUrl(String newUrl) {
        return newUrl.replace(" ", "%20").replace("<", "%3C").replace(">", "%3E").replace("[", "%5B").replace("]", "%5D");
    }

    /**
     * Starts asynchronous playback of the song at songIndex. The player is reset before each new
     * source because setDataSource works only in the idle state; if setDataSource or prepareAsync
     * throws, the trace is printed and the remaining steps are skipped.
     */
    public void playSong(int songIndex) {

        try {
            if (mp.isPlaying())
                mp.pause();

            // Written before prepareAsync so onPrepared names this song.
            notificationPosition = songIndex;
            txtViewDuration.setText("00:00");

            selectedSongName = sName.get(songIndex);
            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DubSongs/Songs/" + selectedSongName + ".mp3");

            // The stream URL is encoded first and then replaced by the file path when the file
            // exists, so a downloaded copy plays without the network.
            encodedPath = EncodeUrl(sURL.get(songIndex));
            if (path.exists())
                encodedPath = path.getAbsolutePath();

            btnPlayPause.setVisibility(View.VISIBLE);

            // Play song
            mp.reset();
            mp.setDataSource(encodedPath);
            mp.prepareAsync();

            playerStatus = true;
            // set Progress bar values
            seekBar.setProgress(0);
            // Progress is a percentage, so max is 100, the scale the updater and
            // onStopTrackingTouch work in.
            seekBar.setMax(100);
            layoutPlayer.setVisibility(View.VISIBLE);

            // After 300 ms the pause icon is shown, and the loading indicator too unless
            // onPrepared has already started the song. onPrepared hides the indicator again.
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            selectedSongName = sName.get(songIndex);
                            if (!mp.isPlaying())
                                startAnim();
                            btnPlayPause.setImageResource(R.drawable.ic_pause);
                        }
                    },
                    300);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // The task reposts itself every 100 ms. It stops only when
        // removeCallbacks(mUpdateTimeTask) clears every pending post of it, which is done here
        // first so a chain already running is not joined by a second one.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Background Runnable thread
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread; the percentage from utils.getProgressPercentage is used
            // directly as seek bar progress on the 0–100 scale.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // Displaying time completed playing
            txtViewDuration.setText(utils.milliSecondsToTimer(currentDuration));
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Downloads the song to its local path and polls DownloadManager from a worker thread, showing
     * progress in the dialog, then opens the editor on success. An existing file opens the editor
     * at once, and with no network only a toast is shown. url is used only as the request source;
     * the destination always comes from selectedSongName.
     */
    private void startDownload(String url) {


        final File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DubSongs/Songs/" + selectedSongName + ".mp3");
        if (!path.exists()) {
            if (isNetworkAvailable(favourite.this)) {
                final Uri myUri = Uri.fromFile(path);

                request = new DownloadManager.Request(Uri.parse(url));
                request.setDescription("Downloading " + selectedSongName);
                request.setTitle(selectedSongName);
                request.setDestinationUri(myUri);
                manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                final long downloadId = manager.enqueue(request);

                // Set before the polling thread starts, so its loop runs at least once.
                downloading = true;
                // A partial wake lock keeps the CPU running while the thread polls; it is released
                // on the worker thread once the loop ends.
                PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                wl.acquire();


                // The layout is set first and its views looked up afterwards, so the references
                // belong to this layout.
                mProgressDialog.setContentView(R.layout.dialogbox_downloading);
                mProgressDialog.setCancelable(false);
                dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
                TextView tvdl = mProgressDialog.findViewById(R.id.textView);
                tvdl.setText(selectedSongName + " : Loading...");
                dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
                dialogboxDownloadingLayout.setVisibility(View.VISIBLE);
                dialogboxPleasewaitLayout.setVisibility(View.INVISIBLE);
                final NumberProgressBar progressBar = mProgressDialog.findViewById(R.id.progressBar);
                ImageView btnCancel = mProgressDialog.findViewById(R.id.btn_cancel);
                // Cancel clears the flag, removes the download and closes the dialog; the thread
                // stops on its next flag check or when the removed download's query returns no
                // row.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloading = false;
                        manager.remove(downloadId);
                        mProgressDialog.dismiss();
                    }
                });
                mProgressDialog.show();

                // Built on the main thread, so handleMessage runs on the UI thread.
                final Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {

                        double a;
                        int progress;

                        // arg1 holds bytes so far and arg2 total bytes. For 1572864 of 3145728:
                        // 1572864/1024 = 1536, /1024.0 = "1.50 MB" of "3.00 MB", and the
                        // percentage is 50. With arg2 = 0 the division gives Infinity or NaN,
                        // which the int cast turns into Integer.MAX_VALUE or 0.
                        if (msg.what == 5020) {
                            String size = String.format("%.2f MB", ((msg.arg1 / 1024) / 1024.0)) + " / " + String.format("%.2f MB", ((msg.arg2 / 1024) / 1024.0));
                            a = ((msg.arg1) / (msg.arg2 * 1.0)) * 100;
                            progress = (int) a;
                            Log.d(TAG, "handleMessage: " + size);
                            Log.d(TAG, "handleMessage: " + progress);
                            Log.d(TAG, "handleMessage: " + msg.arg1);
                            Log.d(TAG, "handleMessage: " + msg.arg2);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);

                                }
                            });

                        }

                        super.handleMessage(msg);
                    }
                };
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The loop ends only when downloading turns false. The cancel button, a
                        // successful status, or an empty query set it false. After manager.remove
                        // the query returns no row, so moveToFirst leaves the cursor unpositioned,
                        // getInt throws an IndexOutOfBoundsException (on a device its subclass
                        // CursorIndexOutOfBoundsException), and the catch ends polling.
                        while (downloading) {
                            Cursor cursor = null;
                            try {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);

                                // Each pass queries the one download by id and reads bytes so far,
                                // total size and status from its row.
                                cursor = manager.query(q);
                                cursor.moveToFirst();
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));


                                // On success the flag is cleared, the dialog closed and the editor
                                // started from this worker thread; the progress message below is
                                // still sent for this last pass.
                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                    downloading = false;
                                    mProgressDialog.dismiss();
                                    Intent intent = new Intent(favourite.this, RingdroidEditActivity.class);
                                    intent.putExtra("path", path.getAbsolutePath());
                                    intent.putExtra("was_get_content_intent", true);
                                    startActivity(intent);

                                    cancelNotification();
                                }
                                // obtainMessage takes a pooled Message bound to handler, and
                                // sendMessage queues it for the UI thread.
                                Message msg = handler.obtainMessage();
                                msg.what = 5020;
                                msg.arg1 = bytes_downloaded;
                                msg.arg2 = bytes_total;
                                handler.sendMessage(msg);


                                cursor.close();
                            } catch (IndexOutOfBoundsException c) {
                                cursor.close();
                                downloading = false;
                            }
                        }
                        // The wake lock is released once the loop ends, after cancel, success or
                        // an empty query.
                        wl.release();

                    }
                }).start();

            } else {
                Toast.makeText(favourite.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        } else {

            // An existing file skips the download and opens the editor directly.
            Intent intent = new Intent(favourite.this, RingdroidEditActivity.class);
            intent.putExtra("path", path.getAbsolutePath());
            intent.putExtra("was_get_content_intent", true);
            startActivity(intent);

            cancelNotification();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ffmpeg service binding is dropped whenever the activity stops; the flag prevents
        // unbinding when nothing is bound.
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
    }


//............FFMPEG.........................................................................................

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ffmpegService.MyBinder myBinder = (ffmpegService.MyBinder) iBinder;
            fService = myBinder.getService();
            mServiceBound = true;
        }
    };

    /**
     * Shows the please-wait view of the shared dialog and polls ffmpegService's static progress
     * every 100 ms on a worker thread. At exactly 100 it closes the dialog, stops and unbinds the
     * service if bound, opens videoRecord and clears the notification. The two branches build the
     * same view; only the songFound false branch dismisses the dialog first.
     */
    private void getProgressThread() {
        if (songFound) {
            mProgressDialog.setContentView(R.layout.dialogbox_downloading);
            mProgressDialog.setCancelable(false);
            dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
            dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
            dialogboxDownloadingLayout.setVisibility(View.INVISIBLE);
            dialogboxPleasewaitLayout.setVisibility(View.VISIBLE);
            mProgressDialog.show();
        } else {

            mProgressDialog.dismiss();
            mProgressDialog.setContentView(R.layout.dialogbox_downloading);
            mProgressDialog.setCancelable(false);
            dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
            dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
            dialogboxDownloadingLayout.setVisibility(View.INVISIBLE);
            dialogboxPleasewaitLayout.setVisibility(View.VISIBLE);
            mProgressDialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                // The value is fetched on the UI thread and tested here after the 100 ms sleep.
                // The loop leaves through the break when it equals 100, or through the while test
                // if it exceeds 100, and in that case the completion steps are skipped.
                while (totalProgress <= 100) {
                    try {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                totalProgress = ffmpegService.getTotalProgress();
                            }
                        });
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (totalProgress == 100) {
                        //progress is 100 dismiss dialog
                        mProgressDialog.dismiss();
                        ffmpegService.resetTotalProgress();

                        //stop service
                        if (mServiceBound) {
                            // A started and bound service ends only after it is both stopped and
                            // unbound, so both calls are made.
                            stopService(new Intent(favourite.this, ffmpegService.class));
                            unbindService(mServiceConnection);
                            mServiceBound = false;
                        }//start activity
                        Intent intent = new Intent(favourite.this, videoRecord.class);
                        startActivity(intent);

                        cancelNotification();
                        break;
                    }
                }
            }
        }.start();
    }

    //...........Handling the events...............................................................................
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "pausee" pauses and any other action, of which only "playy" is registered, resumes;
            // re-posting under id 1909 redraws the notification so the visible button swaps.
            if (intent.getAction().equals("pausee")) {
                remoteViews.setViewVisibility(R.id.pause_, View.GONE);
                remoteViews.setViewVisibility(R.id.play_, View.VISIBLE);
                notificationManager.notify(1909, customNotification.build());
                mp.pause();
                mHandler.removeCallbacks(mUpdateTimeTask);
                btnPlayPause.setImageResource(R.drawable.ic_play);
            } else {
                remoteViews.setViewVisibility(R.id.pause_, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.play_, View.GONE);
                notificationManager.notify(1909, customNotification.build());
                mp.start();
                updateProgressBar();
                btnPlayPause.setImageResource(R.drawable.ic_pause);

            }
        }
    };


    /**
     * The btnDub flow for the row at songIndex: stop and hide the player, take that row's name and
     * encoded URL, then open the editor on the local file or download it first. startDownload is
     * reached only when the file is absent, so the URL is the source it gets.
     */
    public void recordVideo(int songIndex) {
        if (mp.isPlaying()) {
            mp.pause();
            mHandler.removeCallbacks(mUpdateTimeTask);
            btnPlayPause.setImageResource(R.drawable.ic_play);
            layoutPlayer.setVisibility(View.GONE);
        } else {
            layoutPlayer.setVisibility(View.GONE);
        }
        mp.reset();
        // When Prev is set, its background turns transparent and pos goes back to -1.
        if (Prev != null) {
            Prev.setBackgroundColor(getResources().getColor(R.color.transparent));
            pos = -1;
        }

        String selectedSongPath = sURL.get(songIndex);
        selectedSongName = sName.get(songIndex);

        encodedPath = EncodeUrl(selectedSongPath);

        // The storage File is joined through its string form, which is its path, giving the same
        // form of path as the other builders.
        String path = Environment.getExternalStorageDirectory() + "/DubSongs/Songs/" + selectedSongName + ".mp3";
        File file = new File(path);
        if (!file.exists()) {
            startDownload(encodedPath);
            songFound = false;
        } else {
            Intent intent = new Intent(favourite.this, RingdroidEditActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("was_get_content_intent", true);
            startActivity(intent);

            cancelNotification();
        }

    }

    /**
     * Deleting the row that pos marks as playing first stops and hides the player. The confirm
     * button deletes by stored id and removes that index from all four lists before notifying the
     * adapter; position is the index at the moment the dialog opened.
     */
    public void removeItem(final int position) {
        if (pos == position) {
            if (mp.isPlaying()) {
                mp.pause();
                mHandler.removeCallbacks(mUpdateTimeTask);
                btnPlayPause.setImageResource(R.drawable.ic_play);
                layoutPlayer.setVisibility(View.GONE);
            } else {
                layoutPlayer.setVisibility(View.GONE);
            }
            mp.reset();
            if (Prev != null) {
                Prev.setBackgroundColor(getResources().getColor(R.color.transparent));
                pos = -1;
            }
        }
        View deleteLayout = getLayoutInflater().inflate(R.layout.dialogbox_delete_favourite, null);
        Button btnDelete = deleteLayout.findViewById(R.id.btn_delete);
        Button btnCancel = deleteLayout.findViewById(R.id.btn_cancel);
        AlertDialog.Builder createDialogDelete = new AlertDialog.Builder(this);
        createDialogDelete.setView(deleteLayout);
        alertDialog = createDialogDelete.create();


        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouriteDB DB = new favouriteDB(favourite.this);
                DB.createDataBase();
                // The record is deleted by its id, not by position, because the lists run in
                // reverse of the database order.
                DB.deleteSavedRecord(sId.get(position));
                sId.remove(position);
                sName.remove(position);
                sURL.remove(position);
                sImage.remove(position);
                songListAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog takes 80% of the screen width; a 1080-pixel-wide display gives 864 pixels,
        // with height wrapping the content.
        int width = (int) (displayMetrics.widthPixels * 0.8f);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        alertDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Shows the loading indicator in the pulse style; the delayed task in playSong and
     * onStopTrackingTouch show it, while onPrepared and onSeekComplete call stopAnim to hide it.
     */
    void startAnim() {
        avi.setIndicator("BallPulseIndicator");
        avi.show();
    }

    void stopAnim() {
        avi.hide();
    }

    /**
     * Pauses without hiding the bar or resetting the player, so start resumes from the same point.
     */
    public void pausePlayer() {

        if (mp.isPlaying()) {
            mp.pause();
            mHandler.removeCallbacks(mUpdateTimeTask);
            btnPlayPause.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Unlike pausePlayer, this hides the bar and resets the player to idle, so a new setDataSource
     * is needed before playing again; onDestroy calls it before release.
     */
    void hideAndStopPlayer() {
        if (mp.isPlaying()) {
            mp.pause();
            mHandler.removeCallbacks(mUpdateTimeTask);
            btnPlayPause.setImageResource(R.drawable.ic_play);
            layoutPlayer.setVisibility(View.GONE);
        } else {
            layoutPlayer.setVisibility(View.GONE);
        }
        mp.reset();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports connecting or connected, available
        // and connected; the last two checks ask getActiveNetworkInfo again.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds the custom layout and posts it under id 1909; onPrepared passes the song name as both
     * title and text. Both PendingIntents use request code 0 but different actions, so they stay
     * distinct and each button sends its own broadcast, while FLAG_UPDATE_CURRENT refreshes an
     * existing one.
     */
    private void showNotification(String songName, String filename) {

        remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar);

        Intent buttonPauseIntent = new Intent();
        buttonPauseIntent.setAction("pausee");
        PendingIntent pPauseIntent = PendingIntent.getBroadcast(this, 0, buttonPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.pause_, pPauseIntent);

        Intent buttonPlayIntent = new Intent();
        buttonPlayIntent.setAction("playy");
        PendingIntent pPlayIntent = PendingIntent.getBroadcast(this, 0, buttonPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.play_, pPlayIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating channel "123" again for later songs keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("123",
                    "Song", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Song");
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setLightColor(getResources().getColor(R.color.colorPrimary));
            notificationManager.createNotificationChannel(mChannel);
        }

        remoteViews.setTextViewText(R.id.content_title, songName);
        remoteViews.setTextViewText(R.id.content_text, filename);
        // setOnlyAlertOnce keeps the re-posts under 1909 on play and pause from alerting again.
        customNotification = new NotificationCompat.Builder(this, "123")
                .setCustomContentView(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);

        notificationManager.notify(1909, customNotification.build());
    }

    private void cancelNotification() {
        // Cancels the same id 1909 used by every notify call here, removing the player
        // notification.
        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(1909);

    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released, the handler's pending tasks (the updater among
        // them) removed and the notification cleared before super.onDestroy. The receiver
        // registered in onCreate is released last.
        hideAndStopPlayer();
        mHandler.removeCallbacksAndMessages(null);
        mp.release();
        cancelNotification();
        super.onDestroy();
        unregisterReceiver(mainReceiver);
    }
}
