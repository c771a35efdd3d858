/*
 * Drives the song-list screen main under Robolectric against the local server that TestServer
 * starts, covering paging, search, the letter strip, playback, favourites, the menu and the record
 * button. setUp resets main's static state, builds the activity and waits for the first page of
 * ten rows, and every test starts from that state. The helpers read rows through m.songs and the
 * adapter, while TestServer.until advances the main looper until the app's asynchronous loads have
 * landed.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Database.favouriteDB;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    main m;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // pos and searchKeyword are static, so values left by an earlier test in the same class
        // loader could shape the first request and the highlighted row.
        main.pos = -1;
        main.searchKeyword = "";
        m = Robolectric.buildActivity(main.class, new Intent()).setup().get();
        list = m.findViewById(R.id.songs_list);
        // The first page holds ten songs, and each test below assumes it has fully arrived.
        TestServer.until(() -> list.getCount() == 10);
    }

    List<String> names() {
        List<String> n = new ArrayList<>();
        // Indexes m.songs by list position, so it relies on the adapter showing m.songs in order
        // and counts only the rows the list reports.
        for (int i = 0; i < list.getCount(); i++) n.add(m.songs.get(i).getName());
        return n;
    }

    View row(int i, int id) {
        // A null convertView makes the adapter build a new row, with its current data and click
        // listeners, even for rows not laid out on screen.
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    @Test
    public void menuOpensTheOtherScreens() {
        int[] items = {R.id.menu_favourites, R.id.menu_downloaded, R.id.menu_dubbed, R.id.menu_offline};
        Class<?>[] screens = {favourite.class, downloadedSongs.class, dubbedVideos.class, offlineSongs.class};
        // items and screens are paired by index; getNextStartedActivity removes the intent it
        // returns, so each pass sees only its own click's screen.
        for (int i = 0; i < items.length; i++) {
            shadowOf(m).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nextPageLoadsAtTheEndOfTheList() throws Exception {
        assertEquals("Aaj Dil Gaya", names().get(0));
        // Waits for the first load to finish before scrolling, so the scroll to the end asks for
        // the second page.
        TestServer.until(() -> !m.loading);
        assertEquals(10, list.getCount());
        // Row 9 is the last of ten; reaching it brings ten more rows, with Kabhi Kabhi at row 10.
        list.setSelection(9);
        TestServer.until(() -> list.getCount() == 20);
        assertEquals("Kabhi Kabhi", names().get(10));
    }

    @Test
    public void searchBoldsTheKeywordAndEmptySearchGoesBack() throws Exception {
        EditText search = m.findViewById(R.id.search_text);
        search.setText("dil");
        TestServer.until(() -> list.getCount() == 7);
        for (String n : names()) assertTrue(n, n.toLowerCase().contains("dil"));
        Spanned text = (Spanned) ((TextView) row(0, R.id.text)).getText();
        // The bold span covers the match as the name writes it, so typing "dil" bolds "Dil".
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals("Dil", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());

        search.setText("");
        TestServer.until(() -> list.getCount() == 10);
        assertEquals("", main.searchKeyword);
        assertEquals("Ankhon Mein Tum", names().get(1));
    }

    @Test
    public void letterOfTheStripListsSongsStartingWithIt() throws Exception {
        RecyclerView strip = m.findViewById(R.id.alphabat_list);
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestServer.until(() -> list.getCount() == 4);
        for (String n : names()) assertTrue(n, n.startsWith("D"));
    }

    @Test
    public void rowPlaysItsSongInThePlayerBar() throws Exception {
        // ShadowMediaPlayer prepares only data sources given media info beforehand; 180000 ms
        // makes song 2 three minutes long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.songs.get(2).getMp3Link()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        row(2, R.id.item_layout).performClick();
        TestServer.until(() -> m.mp.isPlaying());
        assertEquals(2, main.pos);
        assertEquals(View.VISIBLE, m.findViewById(R.id.layout_player).getVisibility());
        // A freshly built row 2 carries the selector colour, so the adapter marks the row that
        // main.pos names.
        assertEquals(m.getResources().getColor(R.color.listSelector), ((ColorDrawable) row(2, R.id.item_layout).getBackground()).getColor());
        m.findViewById(R.id.imageView_play).performClick();
        assertFalse(m.mp.isPlaying());
    }

    @Test
    public void favouriteToggleAddsThenRemovesTheSong() {
        favouriteDB db = new favouriteDB(m);
        row(0, R.id.rel_favourite).performClick();
        db.createDataBase();
        assertTrue(db.getList().contains("101"));
        row(0, R.id.rel_favourite).performClick();
        assertFalse(db.getList().contains("101"));
    }

    @Test
    public void recordOpensTheTrimmerOnTheSavedOrDownloadedSong() throws Exception {
        // The song's name plus ".mp3" under DubSongs/Songs counts as a saved copy; an empty file
        // is enough for row 0 to open the trimmer without a download.
        File songs = new File(Environment.getExternalStorageDirectory(), "DubSongs/Songs");
        File saved = new File(songs, "Aaj Dil Gaya.mp3");
        songs.mkdirs();
        saved.createNewFile();
        row(0, R.id.rel_record).performClick();
        assertEquals(saved.getAbsolutePath(), TestServer.nextStarted(m, RingdroidEditActivity.class).getStringExtra("path"));

        // Row 1 has no saved file, so its click enqueues exactly one download aimed at Ankhon Mein
        // Tum.mp3 in the same folder.
        row(1, R.id.rel_record).performClick();
        DownloadManager dm = (DownloadManager) m.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        assertEquals(1, c.getCount());
        c.moveToFirst();
        DownloadManager.Request request = shadowOf(dm).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        File downloaded = new File(songs, "Ankhon Mein Tum.mp3");
        assertEquals(downloaded.getAbsolutePath(), shadowOf(request).getDestination().getPath());
        // The file exists before the status turns successful, as a finished download would leave
        // it, and only then does the trimmer open on that path.
        downloaded.createNewFile();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(downloaded.getAbsolutePath(), TestServer.nextStarted(m, RingdroidEditActivity.class).getStringExtra("path"));
    }
}
