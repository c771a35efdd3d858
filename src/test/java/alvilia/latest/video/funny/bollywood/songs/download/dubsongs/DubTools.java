package alvilia.latest.video.funny.bollywood.songs.download.dubsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** This machine's ffmpeg/ffprobe for the media tests, and waiting on the paused main looper. */
public class DubTools {

    /** Writes out with "ffmpeg -y args out". */
    public static File ffmpeg(File out, String... args) throws Exception {
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getPath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** ffprobe's lines: the stream types, then the duration in seconds. */
    public static List<String> probe(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        return Arrays.asList(new String(p.getInputStream().readAllBytes()).trim().split("\n"));
    }

    /** Idles the main looper until activity starts an activity of class target; returns its intent. */
    public static Intent nextActivity(Activity activity, Class<?> target) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(100);
            }
        }
        fail(target.getName() + " not started");
        return null;
    }
}
