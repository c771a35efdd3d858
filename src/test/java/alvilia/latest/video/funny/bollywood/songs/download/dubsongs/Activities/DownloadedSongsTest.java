/*
 * Robolectric tests for the downloadedSongs screen over real files in DubSongs/Songs under shared
 * storage. setUp writes four empty files with chosen modified times, builds the activity, and
 * idles the main looper until the list has an adapter. row() idles again before it reads a child,
 * so queued list updates have run. The tests check newest-first order, deletion through the
 * confirm dialog, and that tapping a row plays that file.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadedSongsTest {
    File dir;
    downloadedSongs d;
    ListView list;

    @Before
    public void setUp() throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "DubSongs/Songs");
        dir.mkdirs();
        String[] names = {"Old.mp3", "New.mp3", "Mid.mp3", "notes.txt"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            // Offsets in minutes of 0, 2, 1 and 3 make New the newest mp3, then Mid, then Old;
            // notes.txt is the newest file of all but is not an mp3.
            f.setLastModified(1700000000000L + new long[]{0, 2, 1, 3}[i] * 60000);
        }
        d = Robolectric.buildActivity(downloadedSongs.class).setup().get();
        list = d.findViewById(R.id.songs_list);
        // The list may be filled after setup returns, so the test waits up to 10 s, idling the
        // looper in between.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    View row(int i, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i).findViewById(id);
    }

    @Test
    public void listsNewestFirstAndRemoveDeletesTheFile() {
        // Three rows: the .txt file is left out.
        assertEquals(3, list.getCount());
        String[] expected = {"New.mp3", "Mid.mp3", "Old.mp3"};
        for (int i = 0; i < 3; i++) assertEquals(expected[i], ((TextView) row(i, R.id.text)).getText().toString());
        // Row 1 is Mid.mp3; its remove button opens a dialog whose delete button has to be
        // pressed.
        row(1, R.id.rel_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(dir, "Mid.mp3").exists());
        assertEquals(2, list.getCount());
        assertEquals("Old.mp3", ((TextView) row(1, R.id.text)).getText().toString());
    }

    @Test
    public void rowPlaysItsFile() {
        String path = new File(dir, "Old.mp3").getAbsolutePath();
        // Registers a 60 s file with no prepare delay so the shadow player can play it; row 2 is
        // Old.mp3, the oldest.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(2, R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.mp.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(d.mp).getDataSource());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_player).getVisibility());
    }
}
