/*
 * Lets the user cut a span out of an audio file and hands that span to ffmpegService as an mp3.
 * Two seek bars counted in milliseconds pick the start and the end, and one MediaPlayer previews
 * the span, paused by the stopPreview runnable. next() builds the ffmpeg command, starts the
 * service and binds to it, then a background thread polls the service's static progress every 100
 * ms until it reads 100 or -1. clipDone() then runs on the main thread: it closes the wait box,
 * stops and unbinds the service, and opens videoRecord only when the run reached 100.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.videoRecord;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ffmpeg.ffmpegService;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils.Utilities;

import java.io.File;
import java.io.IOException;

/**
 * Chooses a start and an end in the song of extra "path", plays the selection, and cuts it with
 * ffmpegService to clipPath(), which videoRecord then plays.
 */
public class RingdroidEditActivity extends AppCompatActivity {
    /**
     * Audio file to cut, taken from the start intent; onCreate builds a File from it and reads its
     * duration, so it has to be set.
     */
    String path;
    /**
     * The progress of each bar is a time in milliseconds, from 0 up to the song's duration.
     */
    SeekBar seekStart, seekEnd;
    TextView txtStart, txtEnd;
    Button btnPreview;
    /**
     * One player is reused for every preview through reset() and is released in onDestroy.
     */
    MediaPlayer mp;
    Utilities utils = new Utilities();
    /**
     * Created while the activity is built on the main thread, so the delayed stopPreview runs
     * there too.
     */
    private Handler mHandler = new Handler();
    /**
     * One dialog serves as the wait box; getProgressThread sets its content each time a cut
     * starts.
     */
    Dialog mProgressDialog;
    RelativeLayout dialogboxDownloadingLayout, dialogboxPleasewaitLayout;
    ffmpegService fService;
    /**
     * True only between onServiceConnected and an unbind, so unbindService is called at most once
     * per binding.
     */
    boolean mServiceBound = false;
    /**
     * Last progress read from ffmpegService on the main thread; the polling thread ends at 100 or -1.
     */
    volatile int totalProgress;

    /** The one clip file: written here, read by videoRecord. */
    public static String clipPath() {
        // Fixed path under the storage root, so each cut replaces the previous clip; the command's
        // -y lets ffmpeg overwrite it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DubSongs/clip.mp3";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        path = getIntent().getStringExtra("path");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(new File(path).getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // The duration is read first because it sets the range of both bars.
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        mp = new MediaPlayer();
        // The dialog has no title and a transparent window, so only its own layout shows.
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        seekStart = findViewById(R.id.seek_start);
        seekEnd = findViewById(R.id.seek_end);
        txtStart = findViewById(R.id.txt_start);
        txtEnd = findViewById(R.id.txt_end);
        btnPreview = findViewById(R.id.btn_preview);
        // The bars count milliseconds; the selection starts as the whole song.
        seekStart.setMax(duration);
        seekEnd.setMax(duration);
        seekEnd.setProgress(duration);
        // Fills both labels once here, because setProgress above runs before any listener is
        // attached.
        showTimes();
        // One listener serves both bars: any move rewrites both labels, and touching either bar
        // stops the preview so it cannot play past a changed selection.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopPreview.run();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekStart.setOnSeekBarChangeListener(listener);
        seekEnd.setOnSeekBarChangeListener(listener);

        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preview();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    void showTimes() {
        txtStart.setText(getString(R.string.dub_trim_start, utils.milliSecondsToTimer(seekStart.getProgress())));
        txtEnd.setText(getString(R.string.dub_trim_end, utils.milliSecondsToTimer(seekEnd.getProgress())));
    }

    /** Plays from the start bar and pauses when the end bar's time is reached. */
    void preview() {
        // A tap during playback acts as stop, so the one button toggles.
        if (mp.isPlaying()) {
            stopPreview.run();
            return;
        }
        try {
            // reset() returns the player to its idle state, which setDataSource needs before each
            // new preview.
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.seekTo(seekStart.getProgress());
            mp.start();
            btnPreview.setText(R.string.dub_stop);
            // Schedules the pause after the selection's length: with start 10000 and end 25000 the
            // stop runs 15000 ms after playback starts.
            mHandler.postDelayed(stopPreview, seekEnd.getProgress() - seekStart.getProgress());
        } catch (IOException e) {
            Toast.makeText(this, R.string.dub_cannot_play, Toast.LENGTH_SHORT).show();
        }
    }

    private Runnable stopPreview = new Runnable() {
        @Override
        public void run() {
            // Drops any stop still scheduled, so one left from an earlier preview cannot pause a
            // later preview early.
            mHandler.removeCallbacks(stopPreview);
            if (mp.isPlaying()) {
                mp.pause();
            }
            btnPreview.setText(R.string.dub_preview);
        }
    };

    void next() {
        int start = seekStart.getProgress();
        int end = seekEnd.getProgress();
        // An empty or reversed span is refused before any file or service work, since it would
        // give ffmpeg a zero or negative -t.
        if (end <= start) {
            Toast.makeText(this, R.string.dub_end_before_start, Toast.LENGTH_SHORT).show();
            return;
        }
        stopPreview.run();
        new File(clipPath()).getParentFile().mkdirs();
        // Times go to ffmpeg in seconds: start 15000 and end 45000 give -ss 15.0 -t 30.0; -vn
        // leaves out any video stream and -f mp3 fixes the output format.
        String[] cmd = {"-y", "-i", path, "-ss", String.valueOf(start / 1000.0), "-t", String.valueOf((end - start) / 1000.0),
                "-vn", "-f", "mp3", clipPath()};
        Intent intent = new Intent(this, ffmpegService.class);
        intent.putExtra("command", cmd);
        // Length of the output in ms; the service divides the position it parses by this value to
        // get a percentage.
        intent.putExtra("duration", (long) (end - start));
        // Clears a 100 or -1 left by an earlier run before the poller starts, since
        // onStartCommand, which also resets it, may run later than the first poll.
        ffmpegService.resetTotalProgress();
        startService(intent);
        // Starting and binding are separate: the service keeps running after an unbind until
        // stopService in clipDone.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        getProgressThread();
    }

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

    /** Shows the please-wait box and polls the service every 100 ms, as favourite does. */
    private void getProgressThread() {
        mProgressDialog.setContentView(R.layout.dialogbox_downloading);
        mProgressDialog.setCancelable(false);
        dialogboxDownloadingLayout = mProgressDialog.findViewById(R.id.layout_downloading);
        dialogboxPleasewaitLayout = mProgressDialog.findViewById(R.id.layout_pleaseWait);
        dialogboxDownloadingLayout.setVisibility(View.INVISIBLE);
        dialogboxPleasewaitLayout.setVisibility(View.VISIBLE);
        mProgressDialog.show();
        // Set to 0 so the loop condition holds at entry even when the last cut ended at 100 or -1.
        totalProgress = 0;
        new Thread() {
            @Override
            public void run() {
                // Each read is posted to the main thread and lands in the volatile field, so this
                // thread sees it on a later check of the condition.
                while (totalProgress != 100 && totalProgress != -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalProgress = ffmpegService.getTotalProgress();
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // clipDone touches the dialog, the service and activities, so it is posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clipDone();
                    }
                });
            }
        }.start();
    }

    void clipDone() {
        mProgressDialog.dismiss();
        // Resets the shared value so the next screen that polls the service starts from 0.
        ffmpegService.resetTotalProgress();
        stopService(new Intent(this, ffmpegService.class));
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
        // Reads the activity's own copy, which still holds the final 100 or -1 after the service's
        // value was reset above.
        if (totalProgress == 100) {
            startActivity(new Intent(this, videoRecord.class));
        } else {
            Toast.makeText(this, R.string.dub_cannot_cut, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // When the screen leaves view, the preview pauses and the binding is dropped; a cut
        // already running carries on because the service was also started.
        super.onStop();
        stopPreview.run();
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; the activity's other methods all use mp, so it is
        // released only once the screen is destroyed.
        mp.release();
    }
}
