/*
 * Robolectric tests for extracting audio from a picked video. pick() opens a new dubbedVideos
 * screen, chooses the extract-audio menu item, checks that a video picker is requested, and
 * answers it with the file's URI. One test encodes a real short video with the DubTools helper and
 * checks the trimmer opens on the mp3 ffmpeg wrote. Another shows a broken file ends in a toast
 * and does not spoil a later good extraction. The last calls Extract's private time parser through
 * reflection.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.DubTools;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ExtractAudio.Extract;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtractTest {
    File storage = Environment.getExternalStorageDirectory();

    /** Picks video through the "Extract audio" menu of a new dubbedVideos screen. */
    dubbedVideos pick(File video) {
        // The screen reads a duration for the picked path, so one is registered first.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        dubbedVideos videos = Robolectric.buildActivity(dubbedVideos.class).setup().get();
        shadowOf(videos).clickMenuItem(R.id.extract_audio);
        ShadowActivity.IntentForResult pick = shadowOf(videos).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        // Answers the picker request as the system would, with RESULT_OK and a file URI of the
        // video.
        shadowOf(videos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return videos;
    }

    @Test
    public void extractAudioMenuTurnsPickedVideoIntoMp3AndOpensTrimmer() throws Exception {
        // Builds a real 2 s clip: a test-pattern video and a sine audio track, stopped at the
        // shorter stream.
        File video = DubTools.ffmpeg(new File(storage, "DCIM/party.mp4"), "-f", "lavfi", "-i", "testsrc=d=2:s=160x120",
                "-f", "lavfi", "-i", "sine=d=2", "-pix_fmt", "yuv420p", "-shortest");
        Intent next = TestServer.nextStarted(pick(video), RingdroidEditActivity.class);
        File mp3 = new File(storage, "DubSongs/Extract/party.mp3");
        // The trimmer must be opened on the extracted mp3, named after the video, in
        // DubSongs/Extract.
        assertEquals(mp3.getPath(), next.getStringExtra("path"));
        List<String> probe = DubTools.probe(mp3);
        assertEquals("audio", probe.get(0));
        // The probe's first value is the stream type and its second the length in seconds, allowed
        // 0.1 s either way.
        assertEquals(2.0, Double.parseDouble(probe.get(1)), 0.1);
    }

    @Test
    public void aFailedRunIsNotTakenForAnExtraction() throws Exception {
        File broken = new File(storage, "DCIM/party.mp4");
        broken.getParentFile().mkdirs();
        // An empty file stands in the video's place, so the ffmpeg run fails.
        broken.createNewFile();
        pick(broken);
        TestServer.until(() -> "File not supported".equals(ShadowToast.getTextOfLatestToast()));
        // A good extraction right after the failed one must still open the trimmer, so the failed
        // run is not reported as an extraction.
        extractAudioMenuTurnsPickedVideoIntoMp3AndOpensTrimmer();
    }

    @Test
    public void progressTimeThatIsNotATimeCountsAsZero() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Extract extract = new Extract(RuntimeEnvironment.getApplication(), "/v.mp4");
        Method time = Extract.class.getDeclaredMethod("timeToMillisec", String.class);
        time.setAccessible(true);
        // 00:01:30.00 is 90 s, so 90000 ms; a time that cannot be parsed, such as N/A, counts as
        // 0.
        assertEquals(90000L, time.invoke(extract, "00:01:30.00"));
        assertEquals(0L, time.invoke(extract, "N/A"));
    }
}
