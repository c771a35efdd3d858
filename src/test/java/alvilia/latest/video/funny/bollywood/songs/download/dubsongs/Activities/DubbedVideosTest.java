/*
 * Robolectric tests for the dubbedVideos screen over files in DubSongs/Videos under shared
 * storage. setUp creates two mp4 files and one mp3 with modified times one day apart, and
 * registers a duration for each with the shadow metadata retriever. It then builds the activity
 * and waits until the list has rows. The tests check each row's name, duration and date, that
 * tapping, playing and sharing pass content URIs, and that delete removes both the file and the
 * row.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DubbedVideosTest {
    File dir;
    dubbedVideos v;
    ListView list;

    @Before
    public void setUp() throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "DubSongs/Videos");
        dir.mkdirs();
        String[] names = {"first.mp4", "second.mp4", "song.mp3"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            // File i is i days newer than the first, and its duration is 65000 ms times (i + 1):
            // 65000 for first.mp4 and 130000 for second.mp4.
            f.setLastModified(1709640000000L + i * 86400000L);
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(65000 * (i + 1)));
        }
        v = Robolectric.buildActivity(dubbedVideos.class).setup().get();
        list = v.findViewById(R.id.videos_listview);
        long end = System.currentTimeMillis() + 10000;
        // Rows may appear after setup returns, so the test waits up to 10 s, idling the looper in
        // between.
        while (list.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    View row(int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i);
    }

    String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    @Test
    public void listsVideosWithDurationAndDate() {
        // Only the two mp4 files are listed, the newer second.mp4 first; 130000 ms shows as 2:10
        // and 65000 ms as 1:05.
        assertEquals(2, list.getCount());
        assertEquals("second.mp4", text(0, R.id.text_name));
        assertEquals("2:10", text(0, R.id.text_duration));
        assertEquals("06-03-2024", text(0, R.id.text_date));
        assertEquals("first.mp4", text(1, R.id.text_name));
        assertEquals("1:05", text(1, R.id.text_duration));
        assertEquals("05-03-2024", text(1, R.id.text_date));
    }

    void assertViewsThroughProvider(String name) {
        // Takes the next started intent off the shadow's queue, so consecutive calls check
        // consecutive launches in order.
        Intent view = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals(name, view.getData().getLastPathSegment());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** In one case: FileProvider keeps the first test's storage folder as its root. */
    @Test
    public void shareTapAndPlayGiveContentUris() {
        // A row tap and the play button must both open the video through a content URI with read
        // permission, not a file path.
        list.performItemClick(row(0), 0, 0);
        assertViewsThroughProvider("second.mp4");
        row(1).findViewById(R.id.play).performClick();
        assertViewsThroughProvider("first.mp4");

        // Share has to send the file as a content URI under the app's provider authority in
        // EXTRA_STREAM.
        row(1).findViewById(R.id.share).performClick();
        Intent send = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("alvilia.latest.video.funny.bollywood.songs.download.dubsongs.provider", uri.getAuthority());
        assertEquals("first.mp4", uri.getLastPathSegment());
    }

    @Test
    public void deleteRemovesFileAndRow() {
        // Deletes row 0, the newer second.mp4, after confirming in the dialog.
        row(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(dir, "second.mp4").exists());
        assertEquals(1, list.getCount());
        assertEquals("first.mp4", text(0, R.id.text_name));
    }
}
