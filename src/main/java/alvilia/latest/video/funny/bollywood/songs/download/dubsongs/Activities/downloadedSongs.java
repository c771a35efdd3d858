/*
 * Lists the .mp3 files in the DubSongs/Songs folder on external storage, newest first, with their
 * embedded album art. It plays them through one MediaPlayer with a mini player bar, a seek bar and
 * a custom notification whose play and pause buttons send broadcasts back to this activity. The
 * SongList AsyncTask loads the files: it shows a please-wait dialog, fills the parallel lists
 * sName, sPath and sImage through getData off the main thread, then binds them to the adapter.
 * playSong prepares a file asynchronously; onPrepared starts playback, posts the notification and
 * starts the 100 ms progress loop. recordVideo and the dub button pass a file path to
 * RingdroidEditActivity, and removeItem deletes a file after a confirmation dialog.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import android.app.Dialog;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.wang.avi.AVLoadingIndicatorView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters.downloadSongAdapter;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.AdmobAds;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ffmpeg.ffmpegService;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils.CacheStore;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class downloadedSongs extends AppCompatActivity {
    private static final String TAG ="downloadedSongs";
    String  selectedSongName;
    String  encodedPath;
    MediaPlayer mp;
    /**
     * sName, sPath and sImage are parallel: index i in each describes the same file. Any add or
     * remove must touch all three at the same index. getData stores the bare file name in both
     * sName and sPath.
     */
    ArrayList<String> sName=new ArrayList<>();
    ArrayList<String> sPath=new ArrayList<>();
    ArrayList<Bitmap> sImage=new ArrayList<>();
    downloadSongAdapter songListAdapter;
    ImageView btnPlayPause,btnDub;
    LinearLayout layoutPlayer;
    TextView txtViewDuration;
    ffmpegService fService;
    Utilities utils;
    int totalProgress;

    CacheStore cacheStore;
    CardView Prev,Curnt;
    TextView empty_view;

    SeekBar seekBar;
    LinearLayout horizontalPrev, horizontalCurnt;
    RelativeLayout dialogboxDownloadingLayout, dialogboxPleasewaitLayout;
    /**
     * Static, so it outlives any one activity instance; -1 means no row is marked. This class only
     * resets it to -1 and compares it in removeItem, and onDestroy clears it so a new instance
     * does not start with a stale index.
     */
    public static int pos = -1;
    boolean playerStatus=false;
    private Handler mHandler = new Handler();
    AdmobAds adsObj;
    Dialog mProgressDialog, deleteDialog;

    RelativeLayout banner;

    AdmobAds ad;
    boolean mServiceBound=false;
    Boolean songFound=false;
    /**
     * When connected, the binder is cast to ffmpegService.MyBinder to reach the service and
     * mServiceBound is set. onStop checks that flag before unbinding, so a stop without a binding
     * does nothing.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works if the bound service's onBind returns an ffmpegService.MyBinder.
            ffmpegService.MyBinder myBinder = (ffmpegService.MyBinder) service;
            fService = myBinder.getService();
            mServiceBound=true;
        }
    };
    private AVLoadingIndicatorView avi;

    AlertDialog alertDialog=null;
    private ListView mList;
    private MenuItem mSearchAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_songs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar cannot be null here because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adsObj = new AdmobAds(this);
        cacheStore=CacheStore.getInstance();
        mList=findViewById(R.id.songs_list);
        empty_view=findViewById(R.id.favourite_Empty);
        mp=new MediaPlayer();
        btnPlayPause=findViewById(R.id.imageView_play);
        btnDub=findViewById(R.id.btn_dub);
        seekBar=findViewById(R.id.seekbar);
        txtViewDuration=findViewById(R.id.txtView_duration);
        utils=new Utilities();
        // The dialog has no content view yet, so the layout lookups just below cannot find those
        // views; SongList.onPreExecute sets the content view and looks them up again.
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
        dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);

        deleteDialog=new Dialog(this);
        layoutPlayer=findViewById(R.id.layout_player);
        layoutPlayer.setVisibility(View.GONE);
        avi = findViewById(R.id.avi);
        avi.setIndicator("BallPulseIndicator");
        banner=findViewById(R.id.banneradd);
        // The empty listener makes the player bar clickable, so taps on it are consumed by the bar
        // and do not reach the list underneath.
        layoutPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // listFiles returns null when the folder is missing or is not a directory, and the load is
        // then skipped: no adapter or empty view is set. An existing but empty folder gives an
        // empty array, so the task still runs and the empty view appears.
        File files = new File(Environment.getExternalStorageDirectory() + "/DubSongs/Songs");
        File[] playlistArray = fileExist(files);
        if (playlistArray != null) {
            new SongList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // A tap only records the song name that the dub button uses to build its path; it does not
        // start playback.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemClick: "+sPath.get(i));
                selectedSongName=sName.get(i);
            }
        });
        // onPrepared reads notificationPosition, which playSong sets before prepareAsync, so the
        // notification title matches the song being prepared.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The notification gets the song's file name as both its title and its text.
                showNotification(sName.get(notificationPosition),sName.get(notificationPosition));
                mediaPlayer.start();
                    stopAnim();
                 btnPlayPause.setVisibility(View.VISIBLE);
                updateProgressBar();
                // A new seek-complete listener is set each time a song is prepared. It hides the
                // spinner and shows the play button that onStopTrackingTouch hid before calling
                // seekTo.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                            stopAnim();
                        btnPlayPause.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // The progress loop is stopped so it no longer polls a player in the error state.
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener, which sets the play icon.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                return false;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only the icon changes on completion; the progress loop started in onPrepared
                // keeps posting.
                btnPlayPause.setImageResource(R.drawable.ic_play);
            }
        });
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mp.isPlaying()){
                    if(mp!=null){
                        mp.pause();
                        // Changing button image to play button
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        btnPlayPause.setImageResource(R.drawable.ic_play);
                        // remoteViews, notificationManager and customNotification are first
                        // assigned in showNotification, which runs only when a song is prepared.
                        // Before that they are null, and the catch lets the toggle still work on
                        // the in-app player.
                        try {
                            remoteViews.setViewVisibility(R.id.pause_,View.GONE);
                            remoteViews.setViewVisibility(R.id.play_,View.VISIBLE);
                            // Notifying with the same id 1909 that showNotification and
                            // cancelNotification use replaces the existing notification instead of
                            // adding a second one.
                            notificationManager.notify(1909, customNotification.build());
                        }
                        catch (NullPointerException e)
                        {

                        }

                    }
                }else{
                    // Resume song
                    if(mp!=null){
                        mp.start();
                        // Changing button image to pause button
                        updateProgressBar();
                        btnPlayPause.setImageResource(R.drawable.ic_pause);
                        try {
                            remoteViews.setViewVisibility(R.id.pause_,View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.play_,View.GONE);
                            notificationManager.notify(1909, customNotification.build());
                        }
                        catch (NullPointerException e)
                        {

                        }

                    }

                }
            }
        });
        // Playback is stopped and the player reset to idle before the editor opens. The path is
        // built from selectedSongName, which is set by a list tap, playSong or recordVideo.
        btnDub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mp.isPlaying()){
                    mp.pause();
                    // Changing button image to play button
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    btnPlayPause.setImageResource(R.drawable.ic_play);
                    layoutPlayer.setVisibility(View.GONE);
                } else{
                    layoutPlayer.setVisibility(View.GONE);

                }
                // After reset the player is idle, so the next song must go through playSong, which
                // sets a new data source.
                mp.reset();



                String songPath= Environment
                        .getExternalStorageDirectory()
                        + "/DubSongs/Songs/"
                        + selectedSongName;
                Intent i = new Intent(downloadedSongs.this, RingdroidEditActivity.class);
                i.putExtra("path", songPath);
                i.putExtra("was_get_content_intent", true);
                startActivity(i);
                cancelNotification();
            }
        });
        // The seek bar's maximum is 100, set in playSong. onStopTrackingTouch turns the bar
        // position into a time in milliseconds with utils.progressToTimer and the total duration.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress loop is stopped before seeking so it cannot move the bar back to
                // the old position while the seek runs. updateProgressBar restarts it afterwards,
                // and onSeekComplete hides the spinner.
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = mp.getDuration();
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
                startAnim();
               btnPlayPause.setVisibility(View.INVISIBLE);
                mp.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();

            }
        });

        // These action strings must match those set on the PendingIntents in showNotification.
        // onReceive treats "pauseee" as pause and any other action as play.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playyy");
        intentFilter.addAction("pauseee");
        registerReceiver(mainReceiver, intentFilter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mServiceBound) {
            unbindService(mServiceConnection);
            // Clearing the flag stops a later onStop from unbinding a second time.
            mServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //banner add
        try {
            // Old views are removed before a new AdmobAds is built, so banners do not stack over
            // repeated resumes. Exceptions are swallowed so an ad failure does not stop the
            // activity from resuming.
            banner.removeAllViews();
            ad = new AdmobAds(this, banner);
        }catch (Exception e){

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The first back press with the player bar showing hides the bar and pauses playback,
        // leaving the activity open and the player not reset. A back press with the bar hidden
        // cancels the notification and leaves.
        if(layoutPlayer.getVisibility()==View.VISIBLE){
            layoutPlayer.setVisibility(View.GONE);
            if(mp.isPlaying()){
                if(mp!=null) {
                    mp.pause();
                    // Changing button image to play button
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    btnPlayPause.setImageResource(R.drawable.ic_play);
                }
            }
        }else {
            cancelNotification();
        super.onBackPressed();
    }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Not recursive: it takes only files directly in parentDir whose names end with ".mp3", and
     * this suffix test is case-sensitive. It needs listFiles to return non-null, which onCreate
     * checks through fileExist before starting SongList.
     */
    private List<File>getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files.length != 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                }
                else {
                    if(file.getName().endsWith(".mp3"))
                       {
                           inFiles.add(file);
                       }

                }
            }
        }
        return inFiles;
    }
    /**
     * Returns the raw listFiles result: null for a missing folder or one that is not a directory,
     * and an empty array for an empty folder.
     */
    private File[] fileExist(File files) {
        return files.listFiles();
    }
    // FETCH SONGS NAME AND ALBUM IMAGE FROM storage
    private void getData() {
        List<File> files= getListFiles(new File(Environment.getExternalStorageDirectory() + "/DubSongs/Songs"));
        // newest first
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if(o1.lastModified()>o2.lastModified()) {
                    return -1;
                } else if(o1.lastModified()<o2.lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            }
        });
        for (int i =0; i < files.size(); i++) {
            // If reading one file's metadata throws, that file is skipped before anything is
            // added, so the three lists stay aligned.
            try {
                File song=files.get(i);
                String path = song.getAbsolutePath();
                // The cache is keyed by absolute path, the same key getImage uses when it stores
                // decoded art.
                Bitmap artImg=cacheStore.getCacheFile(path);
                if(artImg==null)
                {
                    artImg = getImage(path);
                }
                sName.add (song.getName());
                sPath.add(song.getName());
                sImage.add(artImg);
            } catch (Exception e) {
            }
        }

    }
    /**
     * Reads the file's embedded picture, releases the retriever before decoding, and falls back to
     * the bundled ic_music drawable. Only embedded art is cached, so a file without art is read
     * again by the retriever on every load.
     */
    Bitmap getImage(String path){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        byte[] rawArt = mmr.getEmbeddedPicture();
        Bitmap artImg;
        try {
            // release() declares IOException on newer platform versions, so the call is wrapped
            // even though only a stack trace is printed.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(rawArt != null) {
            artImg = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
            CacheStore.getInstance().saveCacheFile(path,artImg);

        }else{
            artImg = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_music);
        }
        return artImg;
    }
    /**
     * Index into sName for the notification title; playSong sets it before prepareAsync, and
     * onPrepared reads it.
     */
    private int notificationPosition=0;
    //play particular song
    public void playSong(String pathSong,int posi) {
        try {
            notificationPosition=posi;
            startAnim();
            btnPlayPause.setVisibility(View.INVISIBLE);
            // setDataSource is valid only in the idle state; without this reset, choosing a second
            // song would throw IllegalStateException.
            mp.reset();
            selectedSongName=pathSong;
            String songPath=Environment.getExternalStorageDirectory()+"/DubSongs/Songs/"+pathSong;
            mp.setDataSource(songPath);
            mp.prepareAsync();
            playerStatus = true;
            seekBar.setProgress(0);
            // With a maximum of 100, the progress from utils.getProgressPercentage maps directly
            // onto the bar.
            seekBar.setMax(100);
            layoutPlayer.setVisibility(View.VISIBLE);
            // The pause icon is set after a fixed 500 ms, whether or not preparation has finished
            // by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Changing Button Image to pause image
                    btnPlayPause.setImageResource(R.drawable.ic_pause);
                }
            }, 500);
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
        // Any chain already running is removed first, so each call leaves exactly one
        // self-repeating chain.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }
    /**
     * Periodically updates the elapsed time and seekbar while playing
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Runs on the main thread through mHandler and posts itself again every 100 ms. It keeps
        // running until removeCallbacks is called: on pause, on error, when seeking starts, before
        // a dub or edit, and in onDestroy.
        public void run() {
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
                 * songPosition indexes the parallel lists. Playback is stopped and any highlight
                 * cleared before the editor opens.
                 */
                public void recordVideo(final int songPosition){
                    if(mp.isPlaying()){
                        mp.pause();
                        // Changing button image to play button
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        btnPlayPause.setImageResource(R.drawable.ic_play);
                        layoutPlayer.setVisibility(View.GONE);
                    }else{
                        layoutPlayer.setVisibility(View.GONE);

                    }
                    mp.reset();

                    if(Prev!=null) {
                        Prev.setBackgroundColor(getResources().getColor(R.color.transparent));
                        pos = -1;
                    }
                    // Holds the same file name as sName at this index.
                    encodedPath=sPath.get(songPosition);
                    selectedSongName=sName.get(songPosition);
                    String songPath= Environment
                            .getExternalStorageDirectory()
                            + "/DubSongs/Songs/"
                            + selectedSongName;
                    Intent i = new Intent(downloadedSongs.this, RingdroidEditActivity.class);
                    i.putExtra("path", songPath);
                    i.putExtra("was_get_content_intent", true);
                    startActivity(i);
                    cancelNotification();
                }


                /**
                 * If the row being deleted is the marked one (pos equals position), playback is
                 * stopped and the marking cleared before the confirmation dialog is built.
                 */
                public void removeItem(final int position){
                    if(pos==position){
                        if(mp.isPlaying()){
                            mp.pause();
                            // Changing button image to play button
                            mHandler.removeCallbacks(mUpdateTimeTask);
                            btnPlayPause.setImageResource(R.drawable.ic_play);
                            layoutPlayer.setVisibility(View.GONE);
                        }else{
                            layoutPlayer.setVisibility(View.GONE);

                        }
                        mp.reset();

                        if(Prev!=null) {
                            Prev.setBackgroundColor(getResources().getColor(R.color.transparent));
                            pos = -1;
                        }
                    }

                    View view = getLayoutInflater().inflate(R.layout.dialogbox_delete, null);
                    final Button delete=view.findViewById(R.id.btn_delete);
                    final Button cancel=view.findViewById(R.id.btn_cancel);
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(downloadedSongs.this);
                    mBuilder.setView(view);
                    // The file is removed from the lists only when File.delete returns true, so a
                    // failed delete leaves the lists and the row unchanged and shows an error
                    // toast.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // sPath holds only the file name, so the songs folder is prepended to
                            // get the full path.
                            String songPath= Environment
                                    .getExternalStorageDirectory()
                                    + "/DubSongs/Songs/"
                                    + sPath.get(position);

                            File f1 = new File(songPath);
                            boolean del = f1.delete();
                            if (del) {
                                // position was captured when the dialog was built; the same index
                                // is removed from all three lists so they stay aligned.
                                sName.remove(position);
                                sPath.remove(position);
                                sImage.remove(position);
                                songListAdapter.notifyDataSetChanged();
                                Toast.makeText(downloadedSongs.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(downloadedSongs.this, "error while deleting song please try again", Toast.LENGTH_SHORT).show();
                            }

                            // The buttons read the alertDialog field when clicked, which is after
                            // the field is assigned below.
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });


                    // The dialog is sized after show(): 80% of the screen width, so on a 1080 px
                    // wide screen it is 864 px wide, with its height wrapping the content.
                    alertDialog = mBuilder.create();
                    alertDialog.show();
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = (int)(displaymetrics.widthPixels * 0.8F);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                }
               void startAnim(){
                   avi.show();
                }

                void stopAnim(){
                    avi.hide();
                }

                /**
                 * Pauses if playing, stops the progress loop only in that case, hides the bar and
                 * always resets, leaving the player idle. onDestroy calls it before releasing the
                 * player.
                 */
                void hideAndStopPlayer()
    {
        if(mp.isPlaying()){
            mp.pause();
            // Changing button image to play button
            mHandler.removeCallbacks(mUpdateTimeTask);
            btnPlayPause.setImageResource(R.drawable.ic_play);
            layoutPlayer.setVisibility(View.GONE);
        }else{
            layoutPlayer.setVisibility(View.GONE);

        }
        mp.reset();
    }

    /**
     * These three fields are null until showNotification first runs from onPrepared. The play
     * button handler and mainReceiver update them in place instead of rebuilding the notification.
     */
    RemoteViews remoteViews;
    NotificationCompat.Builder customNotification;
    NotificationManager notificationManager;
                /**
                 * onReceive does not guard against null fields. The broadcasts it handles come
                 * from PendingIntents created in showNotification, which has already assigned
                 * those fields.
                 */
                private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        if (intent.getAction().equals("pauseee")) {
                            remoteViews.setViewVisibility(R.id.pause_,View.GONE);
                            remoteViews.setViewVisibility(R.id.play_,View.VISIBLE);
                            notificationManager.notify(1909, customNotification.build());
                            mp.pause();
                            mHandler.removeCallbacks(mUpdateTimeTask);
                            btnPlayPause.setImageResource(R.drawable.ic_play);
                        } else{
                            remoteViews.setViewVisibility(R.id.pause_,View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.play_,View.GONE);
                            notificationManager.notify(1909, customNotification.build());
                            mp.start();
                            updateProgressBar();
                            btnPlayPause.setImageResource(R.drawable.ic_pause);

                        }

                    }


                };

                /**
                 * Builds a new RemoteViews on every call. Both PendingIntents use request code 0,
                 * but their actions differ, so they stay two separate PendingIntents and
                 * FLAG_UPDATE_CURRENT does not make one replace the other.
                 */
                private void showNotification(String ContentTitle, String ContentText) {
                    remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar);
                    Intent pauseIntent = new Intent();
                    pauseIntent.setAction("pauseee");
                    PendingIntent pending = PendingIntent.getBroadcast(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setOnClickPendingIntent(R.id.pause_, pending);


                    Intent playIntent = new Intent();
                    playIntent.setAction("playyy");
                    pending = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setOnClickPendingIntent(R.id.play_, pending);
                     notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Notification channels exist only from Android O on. Creating channel "123"
                    // again on later calls is allowed by the platform.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel("123", "Song", NotificationManager.IMPORTANCE_DEFAULT);
                        mChannel.setDescription("Song");
                        mChannel.enableVibration(true);
                        mChannel.enableLights(true);
                        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        mChannel.setLightColor(getResources().getColor(R.color.colorPrimary));
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    remoteViews.setTextViewText(R.id.content_title, ContentTitle);
                    remoteViews.setTextViewText(R.id.content_text, ContentText);

                    // setOnlyAlertOnce keeps the later notify calls from the play and pause
                    // handlers from alerting again, and setAutoCancel(false) keeps the
                    // notification when it is tapped.
                    customNotification = new NotificationCompat.Builder(downloadedSongs.this, "123")
                            .setCustomContentView(remoteViews)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(false)
                            .setOnlyAlertOnce(true);

                    notificationManager.notify(1909, customNotification.build());
                }
                /**
                 * Looks up its own NotificationManager instead of using the field, so it works
                 * even if showNotification never ran.
                 */
                private void cancelNotification() {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(1909);
                }
                /**
                 * The receiver registered in onCreate is unregistered here, after the player is
                 * stopped and released, its updater removed and the notification cancelled.
                 */
                @Override
                protected void onDestroy() {
                    hideAndStopPlayer();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    // mp cannot be used after release; hideAndStopPlayer above already reset it
                    // and removed the progress loop.
                    mp.release();
                    cancelNotification();
                    pos = -1;
                    super.onDestroy();
                    unregisterReceiver(mainReceiver);
                }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on the thread
     * pool executor chosen in onCreate. The lists are filled before the adapter exists, so no
     * change notification is needed while loading. The adapter gets sName and sImage only.
     */
    class SongList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot dismiss it while the files load;
            // onPostExecute dismisses it.
            mProgressDialog.setContentView(R.layout.dialogbox_downloading);
            mProgressDialog.setCancelable(false);
            dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
            dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
            dialogboxDownloadingLayout.setVisibility(View.INVISIBLE);
            dialogboxPleasewaitLayout.setVisibility(View.VISIBLE);

            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            songListAdapter=new downloadSongAdapter(downloadedSongs.this, R.layout.item_download,sName,sImage);
            mList.setAdapter(songListAdapter);
            // The empty view shows when the loaded folder held no readable .mp3 files.
            mList.setEmptyView(empty_view);
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getData();
            return null;
        }

    }

}
