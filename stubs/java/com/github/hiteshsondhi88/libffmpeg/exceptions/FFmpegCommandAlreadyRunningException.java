// Stand-in for com.github.hiteshsondhi88.libffmpeg (FFmpegAndroid): its ffmpeg binary is built for
// Android devices and cannot run here, so this runs the machine's own ffmpeg (from PATH) instead.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
