// Stand-in for com.github.hiteshsondhi88.libffmpeg (FFmpegAndroid): its ffmpeg binary is built for
// Android devices and cannot run here, so this runs the machine's own ffmpeg (from PATH) instead.
package com.github.hiteshsondhi88.libffmpeg;

/** Callbacks of FFmpeg.execute, all on the main thread; override the ones needed. */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output while it runs. */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; message is all its output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg exited with another code or could not start; message is all its output. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
