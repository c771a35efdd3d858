/*
 * Runs the ffmpeg command from its start intent and publishes the run's state in one static int.
 * Callers read and reset that int through the static getters without a binding, so every caller
 * sees the same value. onStartCommand sets it to 0, loads the ffmpeg binary, then executes the
 * command. Progress lines move it through 0 to 99, and the result handlers set 100 or -1. Binding
 * only hands back this instance and plays no part in the progress.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Runs the ffmpeg command of its start intent (extras "command" String[] and "duration", the
 * output's length in ms). Callers poll getTotalProgress(): 0-99 while running, 100 once the run
 * succeeded, -1 when it failed.
 */
public class ffmpegService extends Service {
    private static final String TAG = "ffmpegService";
    /**
     * Static so pollers can read it without holding the service; a new start or resetTotalProgress
     * sets it back to 0.
     */
    static int totalProgress;
    /**
     * Output length in ms taken from the start intent; when it is 0 no progress is parsed and the
     * value stays 0 until the result.
     */
    long duration;

    public class MyBinder extends Binder {
        public ffmpegService getService() {
            return ffmpegService.this;
        }
    }

    public static int getTotalProgress() {
        return totalProgress;
    }

    public static void resetTotalProgress() {
        totalProgress = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String[] cmd = intent.getStringArrayExtra("command");
        duration = intent.getLongExtra("duration", 0);
        // Set here as well, so a start that comes without a caller's reset does not show an old
        // result.
        totalProgress = 0;
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    totalProgress = -1;
                }
            });
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String s) {
                    // ffmpeg reports the processed position as "time=HH:mm:ss.xx ", as in Extract
                    if (s.contains("time=") && duration > 0) {
                        try {
                            // Example: "time=00:00:15.00 bitrate=..." becomes "00:00:15.00", which
                            // is 15000 ms; with a duration of 30000 that gives 50, and any value
                            // over 99 is held at 99.
                            s = s.substring(s.indexOf("time=") + 5).trim().split(" ")[0];
                            String[] t = s.split(":");
                            long ms = (long) ((Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Double.parseDouble(t[2])) * 1000);
                            // 100 is kept for the finished run
                            totalProgress = (int) Math.max(0, Math.min(99, ms * 100 / duration));
                        } catch (RuntimeException e) {
                            // "time=N/A" before the first frame
                        }
                    }
                }

                @Override
                public void onSuccess(String s) {
                    totalProgress = 100;
                }

                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "onFailure: " + s);
                    totalProgress = -1;
                }
            });
        } catch (FFmpegNotSupportedException | FFmpegCommandAlreadyRunningException e) {
            // The binary cannot run on this device, or a command is already running; either counts
            // as a failed run for the pollers.
            totalProgress = -1;
        }
        // Not sticky, so the system does not restart the service after its process is killed.
        return START_NOT_STICKY;
    }
}
