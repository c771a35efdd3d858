/*
 * Records the camera into a cache file while the trimmed clip plays, then runs FFmpeg to lay the
 * clip's audio under that video and opens dubbedVideos. The record button calls startRecording or
 * stopRecording depending on whether recorder is null, and the clip's end also calls
 * stopRecording, which then calls merge. The camera is opened in onCreate, previewed once the
 * surface exists, unlocked only while MediaRecorder holds it, and released in onDestroy.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records camera video while the trimmed clip plays, then puts the clip's audio under the video
 * in DubSongs/Videos/<timestamp>.mp4 and opens dubbedVideos.
 */
public class videoRecord extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final String TAG = "videoRecord";
    Camera camera;
    MediaRecorder recorder;
    MediaPlayer player;
    SurfaceHolder holder;
    Button btnRecord;
    /**
     * Path of the audio clip from the trimmer; it plays during recording and is the audio input of
     * merge.
     */
    String clip;
    /**
     * Camera-only recording in the cache directory, overwritten by each take.
     */
    File videoFile;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        clip = RingdroidEditActivity.clipPath();
        videoFile = new File(getCacheDir(), "record.mp4");
        holder = ((SurfaceView) findViewById(R.id.surface_camera)).getHolder();
        holder.addCallback(this);
        // Camera.open with no argument opens the first back-facing camera; the preview starts in
        // surfaceCreated.
        camera = Camera.open();
        btnRecord = findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    void startRecording() {
        player = new MediaPlayer();
        try {
            // The clip is prepared before the camera is unlocked, so a clip that fails to load
            // leaves the camera locked and recorder null.
            player.setDataSource(clip);
            player.prepare();
            // MediaRecorder can take the camera only after this app unlocks it; the setters below
            // follow the order MediaRecorder requires: source, then format, then encoder and
            // output file.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // No audio source is set, so the recording carries video only; the sound comes from
            // the clip in merge.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
        } catch (IOException e) {
            Log.d(TAG, "startRecording: " + e);
            Toast.makeText(this, R.string.dub_cannot_record, Toast.LENGTH_SHORT).show();
            player.release();
            if (recorder != null) {
                recorder.release();
                recorder = null;
                camera.lock();
            }
            return;
        }
        // The clip's end stops the recording as a tap does.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopRecording();
            }
        });
        // Recording starts first and the clip right after; merge places the clip's audio from the
        // start of the video.
        recorder.start();
        player.start();
        btnRecord.setText(R.string.dub_stop);
    }

    void stopRecording() {
        // Both a tap and the clip's end can call this method, and the null check lets only the
        // first call stop the recording.
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        player.release();
        // lock gives the camera back to this app after MediaRecorder; the button stays disabled
        // unless merge fails.
        camera.lock();
        btnRecord.setEnabled(false);
        merge();
    }

    /** Video of the recording, audio of the clip, cut to the shorter of the two. */
    void merge() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/DubSongs/Videos");
        dir.mkdirs();
        // The name is the time to the second in yyyyMMdd_HHmmss form; because of -y, a second save
        // in the same second overwrites the first.
        String out = dir + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        // The recording's video stream is copied as it is, and the clip's audio is encoded to AAC.
        String[] cmd = {"-y", "-i", videoFile.getAbsolutePath(), "-i", clip, "-map", "0:v", "-map", "1:a",
                "-c:v", "copy", "-c:a", "aac", "-shortest", out};
        // The dialog is indeterminate and not cancelable, so the screen stays blocked until FFmpeg
        // answers.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.dub_saving_video), true, false);
        try {
            FFmpeg.getInstance(this).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    progressDialog.dismiss();
                    startActivity(new Intent(videoRecord.this, dubbedVideos.class));
                    finish();
                }

                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "onFailure: " + s);
                    progressDialog.dismiss();
                    Toast.makeText(videoRecord.this, R.string.dub_cannot_record, Toast.LENGTH_SHORT).show();
                    // On failure the button goes back to Record, so another take can be made.
                    btnRecord.setEnabled(true);
                    btnRecord.setText(R.string.dub_record);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving mid-recording releases the recorder and the player, which are both set only
        // between startRecording and stopRecording.
        if (recorder != null) {
            recorder.release();
            player.release();
        }
        camera.release();
    }
}
