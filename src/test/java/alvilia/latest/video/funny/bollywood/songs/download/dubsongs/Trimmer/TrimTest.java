/*
 * Exercises the trimmer RingdroidEditActivity on a six-second song that ffmpeg writes before each
 * test, with its length registered for the retriever and player shadows. Tests set the start and
 * end seek bars, then preview or press Next. pressNext wires up ffmpegService by hand, since
 * Robolectric neither binds nor runs services by itself. The cut clip at
 * RingdroidEditActivity.clipPath() is checked with ffprobe.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.videoRecord;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.DubTools;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ffmpeg.ffmpegService;

@RunWith(RobolectricTestRunner.class)
public class TrimTest {
    Application app = RuntimeEnvironment.getApplication();
    File song;
    RingdroidEditActivity trimmer;

    @Before
    public void openTrimmer() throws Exception {
        // a 6 s song, as the phone's media store would describe it
        song = DubTools.ffmpeg(new File(Environment.getExternalStorageDirectory(), "DubSongs/Songs/song.mp3"),
                "-f", "lavfi", "-i", "sine=d=6");
        // The retriever shadow answers the duration query with 6000 ms, and the player shadow can
        // prepare the file.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        trimmer = Robolectric.buildActivity(RingdroidEditActivity.class, new Intent().putExtra("path", song.getPath()))
                .setup().get();
    }

    /**
     * Progress values are milliseconds of the song, and the labels truncate to whole seconds: 1500
     * shows 0:01 and 4500 shows 0:04.
     */
    void select(int start, int end) {
        ((SeekBar) trimmer.findViewById(R.id.seek_start)).setProgress(start);
        ((SeekBar) trimmer.findViewById(R.id.seek_end)).setProgress(end);
    }

    /** Presses Next; the system runs the service the trimmer starts and binds. */
    void pressNext() {
        // The service is created first so its binder is registered before the click binds to
        // ffmpegService.
        ServiceController<ffmpegService> service = Robolectric.buildService(ffmpegService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ffmpegService.class),
                service.get().onBind(null));
        trimmer.findViewById(R.id.btn_next).performClick();
        // The start intent exists only after the click, so the command runs afterwards, with
        // startId 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    @Test
    public void previewThenNextCutsTheSelectionAndOpensTheRecorder() throws Exception {
        select(1500, 4500);
        assertEquals("Start 0:01", ((TextView) trimmer.findViewById(R.id.txt_start)).getText().toString());
        assertEquals("End 0:04", ((TextView) trimmer.findViewById(R.id.txt_end)).getText().toString());

        // the preview plays the selection only
        trimmer.findViewById(R.id.btn_preview).performClick();
        assertTrue(trimmer.mp.isPlaying());
        // 3000 ms of looper time is the selection's length, 4500 − 1500, after which playback has
        // stopped at the end mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(trimmer.mp.isPlaying());
        assertEquals(4500, trimmer.mp.getCurrentPosition());

        pressNext();
        Intent next = TestServer.nextStarted(trimmer, videoRecord.class);
        // ffprobe gives the stream type, then the duration: one audio stream of 3.0 s within 0.1,
        // the 4.5 − 1.5 s selected.
        List<String> clip = DubTools.probe(new File(RingdroidEditActivity.clipPath()));
        assertEquals("audio", clip.get(0));
        assertEquals(3.0, Double.parseDouble(clip.get(1)), 0.1);
    }

    @Test
    public void endNotAfterStartShowsToastAndRunsNothing() {
        // An end equal to the start does not count as after it, so Next stops before starting the
        // service or writing a clip.
        select(4000, 4000);
        trimmer.findViewById(R.id.btn_next).performClick();
        assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(new File(RingdroidEditActivity.clipPath()).exists());
    }

    @Test
    public void failedCutShowsToastAndStaysOnTheTrimmer() throws Exception {
        // Overwriting the song with text makes the cut fail while the shadows still report a
        // six-second file.
        Files.write(song.toPath(), "not a song".getBytes());
        select(1000, 2000);
        pressNext();
        // The failure toast arrives after the service's work, so the loop idles and sleeps for up
        // to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("Could not cut the song", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trimmer).getNextStartedActivity());
        assertEquals(0, ffmpegService.getTotalProgress());
    }
}
