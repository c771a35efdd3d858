/*
 * Takes the recorder videoRecord from a trimmed clip to the dubbed-video list, with this machine's
 * ffmpeg and ffprobe writing and checking real media. The test writes the clip the recorder plays
 * and presses record twice, writing the camera file in between. It then checks the single merged
 * video in DubSongs/Videos and opens dubbedVideos with the intent the recorder started.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.DubTools;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.helper.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void recordMergesCameraVideoWithClipAudioAndDubbedVideosListsIt() throws Exception {
        // the clip the trimmer left
        File clip = DubTools.ffmpeg(new File(RingdroidEditActivity.clipPath()), "-f", "lavfi", "-i", "sine=d=2");
        // 2000 ms matches the two-second sine clip and lets ShadowMediaPlayer prepare it when
        // recording starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        videoRecord recorder = Robolectric.buildActivity(videoRecord.class).setup().get();

        recorder.findViewById(R.id.btn_record).performClick();
        // The first press has started the clip; the shadow recorder writes no file, so the test
        // supplies one next.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(recorder.player).getState());
        // the camera's recording, written where the app told MediaRecorder to write it
        DubTools.ffmpeg(new File(shadowOf(recorder.recorder).getOutputPath()),
                "-f", "lavfi", "-i", "testsrc=d=2:s=160x120", "-pix_fmt", "yuv420p");
        recorder.findViewById(R.id.btn_record).performClick();

        Intent next = TestServer.nextStarted(recorder, dubbedVideos.class);
        File[] videos = new File(Environment.getExternalStorageDirectory(), "DubSongs/Videos").listFiles();
        assertEquals(1, videos.length);
        // The merged file must hold a video stream first and an audio stream second; probe's later
        // duration line is not checked.
        assertEquals(Arrays.asList("video", "audio"), DubTools.probe(videos[0]).subList(0, 2));

        // The retriever shadow returns only registered metadata, so dubbedVideos gets this 2000 ms
        // duration for the new file.
        ShadowMediaMetadataRetriever.addMetadata(videos[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        dubbedVideos list = Robolectric.buildActivity(dubbedVideos.class, next).setup().get();
        ListView listView = list.findViewById(R.id.videos_listview);
        // The adapter may arrive only after background work, so the loop idles and sleeps for up
        // to 100 rounds of 100 ms, about 10 s.
        for (int i = 0; i < 100 && listView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(videos[0].getName(), ((VideoItem) listView.getItemAtPosition(0)).getTitle());
    }
}
