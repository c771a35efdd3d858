package alvilia.latest.video.funny.bollywood.songs.download.dubsongs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** This machine's ffmpeg/ffprobe for the media tests. */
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
}
