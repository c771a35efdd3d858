/*
 * Robolectric tests for the favourite screen and its favouriteDB. setUp resets the screen's static
 * selection and fills the database with three songs. Each test then calls launch(), which builds
 * the activity and idles the main looper. The tests cover newest-first order and removal in both
 * the list and the database, and playing a saved file instead of its URL. They also check that a
 * quick song hides the spinner, that leaving releases the player, and that the record download
 * lets go of its wake lock. The last two show that checking a favourite leaves no cursor open and
 * that inserting an id again keeps one row.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Database.favouriteDB;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    favouriteDB db;
    favourite f;
    ActivityController<favourite> screen;
    ListView list;

    @Before
    public void setUp() {
        // pos is static on favourite, so it is reset here or a selection from an earlier test
        // would carry over.
        favourite.pos = -1;
        db = new favouriteDB(RuntimeEnvironment.getApplication());
        db.createDataBase();
        // Three favourites with ids 1 to 3, inserted in that order; the URLs are only stored and
        // matched.
        db.insertRecord("1", "Alpha", "http://apps.example/a.mp3", "");
        db.insertRecord("2", "Beta", "http://apps.example/b.mp3", "");
        db.insertRecord("3", "Gamma", "http://apps.example/c.mp3", "");
    }

    void launch() {
        screen = Robolectric.buildActivity(favourite.class).setup();
        f = screen.get();
        list = f.findViewById(R.id.songs_list);
        // Runs queued main-thread work so the list's rows exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int i, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i).findViewById(id);
    }

    String name(int i) {
        return ((TextView) row(i, R.id.text)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndRemovesThroughDialog() {
        launch();
        assertEquals(3, list.getCount());
        // Newest first: Gamma was inserted last and Alpha first.
        assertEquals("Gamma", name(0));
        assertEquals("Alpha", name(2));
        row(1, R.id.rel_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertEquals(2, list.getCount());
        assertEquals("Alpha", name(1));
        Cursor c = db.getRecords();
        assertEquals(2, c.getCount());
        // Removing Beta must drop its database row as well as its list row.
        assertFalse(db.getList().contains("2"));
    }

    /** Beta saved in DubSongs/Songs; it prepares at once. */
    File saveBeta() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "DubSongs/Songs/Beta.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        // Registers 60 s of media with no prepare delay, so the shadow player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return song;
    }

    @Test
    public void playsASavedFileInsteadOfTheStream() throws Exception {
        File song = saveBeta();
        launch();
        row(1, R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f.mp.isPlaying());
        // The player is given the local Beta.mp3 rather than Beta's http URL.
        assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(f.mp).getDataSource());
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_player).getVisibility());
    }

    @Test
    public void aQuickSongLeavesNoSpinnerAndLeavingReleasesThePlayer() throws Exception {
        saveBeta();
        launch();
        row(1, R.id.item_layout).performClick();
        // One simulated second lets the prepare finish, after which the loading spinner must be
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, f.findViewById(R.id.avi).getVisibility());
        screen.pause().stop().destroy();
        // Pausing, stopping and destroying the screen must leave the player released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(f.mp).getState());
        TextView time = f.findViewById(R.id.txtView_duration);
        // The text is cleared and another second is idled, so any progress task still posted after
        // destroy would show up as new text.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", time.getText().toString());
    }

    @Test
    public void downloadForRecordLetsGoOfTheWakeLock() throws Exception {
        launch();
        row(0, R.id.rel_record).performClick();
        // Tapping record on row 0 starts a download for recording that holds a wake lock.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancelling the download must release the lock; TestServer.until waits for that.
        TestServer.until(() -> !lock.isHeld());
    }

    @Test
    public void checkingAFavouriteLeavesNoCursorOpen() {
        // Counts close-guard errors before and after, so any cursor that getCheckedFavourite
        // leaves unclosed raises the count.
        int open = ShadowCloseGuard.getErrors().size();
        assertTrue(db.getCheckedFavourite("1"));
        assertFalse(db.getCheckedFavourite("9"));
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void insertRecordKeepsOneRowPerSong() {
        // Inserting id 2 again must keep three rows and leave the id list as it was.
        db.insertRecord("2", "Beta again", "http://apps.example/b2.mp3", "");
        assertEquals(3, db.getRecords().getCount());
        assertEquals("[saf, 1, 2, 3]", db.getList().toString());
    }
}
