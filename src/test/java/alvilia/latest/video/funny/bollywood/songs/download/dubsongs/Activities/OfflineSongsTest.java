/*
 * Checks that offlineSongs lists songs from the media store, plays one and hands a row's file path
 * to the trimmer. Songs answers every query on the "media" authority with the same two rows,
 * whatever the URI, projection, selection or sort. The test registers it, builds the activity,
 * idles the main looper so the list fills, then clicks a row's play button and the record entry of
 * another row's popup.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;

@RunWith(RobolectricTestRunner.class)
public class OfflineSongsTest {

    /** The phone's media store, holding two songs. */
    static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns use MediaStore's audio names: display name, album, artist, duration in
            // milliseconds and file path. 65000 is 1:05, and 3725000 is 1:02:05, over an hour.
            MatrixCursor c = new MatrixCursor(new String[]{Media.DISPLAY_NAME, Media.ALBUM, Media.ARTIST, Media.DURATION, Media.DATA});
            c.addRow(new Object[]{"Rain.mp3", "Monsoon", "Asha", 65000, "/sdcard/Music/Rain.mp3"});
            c.addRow(new Object[]{"Sun.mp3", "Summer", "Kishore", 3725000, "/sdcard/Music/Sun.mp3"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsMediaStoreSongsPlaysOneAndRecordsFromARow() throws Exception {
        // MediaStore audio URIs use the "media" authority, so the activity's queries land in
        // Songs.
        ShadowContentResolver.registerProviderInternal("media", new Songs());
        // Only Rain gets media info because only row 0 is played; ShadowMediaPlayer cannot prepare
        // a path it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/Rain.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        offlineSongs songs = Robolectric.buildActivity(offlineSongs.class).setup().get();
        RecyclerView list = songs.findViewById(R.id.offline_list);
        // Runs the work the activity posted to the main looper before the adapter's count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View sun = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sun.mp3", ((TextView) sun.findViewById(R.id.songname)).getText().toString());
        assertEquals("Kishore", ((TextView) sun.findViewById(R.id.song_artis)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_).performClick();
        assertTrue(songs.mp.isPlaying());

        // The more button opens a popup window, and its record entry passes the row's DATA path to
        // the trimmer rather than its display name.
        sun.findViewById(R.id.song_more).performClick();
        shadowOf(songs.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView_recordvideo).performClick();
        Intent trim = TestServer.nextStarted(songs, RingdroidEditActivity.class);
        assertEquals("/sdcard/Music/Sun.mp3", trim.getStringExtra("path"));
    }
}
