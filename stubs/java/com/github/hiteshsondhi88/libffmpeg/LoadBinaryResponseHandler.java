// Stand-in for com.github.hiteshsondhi88.libffmpeg (FFmpegAndroid): its ffmpeg binary is built for
// Android devices and cannot run here, so this runs the machine's own ffmpeg (from PATH) instead.
package com.github.hiteshsondhi88.libffmpeg;

/** Callbacks of FFmpeg.loadBinary, all on the main thread; override the ones needed. */
public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
