// Stand-in for com.github.hiteshsondhi88.libffmpeg (FFmpegAndroid): its ffmpeg binary is built for
// Android devices and cannot run here, so this runs the machine's own ffmpeg (from PATH) instead.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg in a background thread; every callback is posted to the main thread.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks that "ffmpeg -version" runs: onStart, then onSuccess or onFailure, then onFinish.
     * A missing ffmpeg is reported through onFailure, not thrown.
     */
    public void loadBinary(final LoadBinaryResponseHandler response) throws FFmpegNotSupportedException {
        handler.post(response::onStart);
        new Thread(() -> {
            final boolean ok = run(Arrays.asList("ffmpeg", "-version"), null, new StringBuilder());
            handler.post(() -> {
                if (ok) {
                    response.onSuccess();
                } else {
                    response.onFailure();
                }
                response.onFinish();
            });
        }).start();
    }

    /** Runs ffmpeg with cmd as its arguments; one command at a time per instance. */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler response)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.addAll(Arrays.asList(cmd));
        handler.post(response::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            final boolean ok = run(args, response, output);
            final String all = output.toString();
            running = false;
            handler.post(() -> {
                if (ok) {
                    response.onSuccess(all);
                } else {
                    response.onFailure(all);
                }
                response.onFinish();
            });
        }).start();
    }

    /** Runs args, collecting output lines (each also sent to onProgress when response is set); true on exit 0. */
    private boolean run(List<String> args, final ExecuteBinaryResponseHandler response, StringBuilder output) {
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (response != null) {
                    final String progress = line;
                    handler.post(() -> response.onProgress(progress));
                }
            }
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
            return false;
        }
    }
}
