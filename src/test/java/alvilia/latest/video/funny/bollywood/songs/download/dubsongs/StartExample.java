/*
 * Runs the app's start path against the local server and prints what the song list shows. main is
 * built from the intent Splash starts. Once the list has any rows, each row's text is printed
 * through the adapter.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.Splash;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.main;

/** The start command: launches Splash as the launcher does and prints the songs main lists, one per line. */
@RunWith(AppTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        main m = Robolectric.buildActivity(main.class, TestServer.nextStarted(splash, main.class)).setup().get();
        ListView list = m.findViewById(R.id.songs_list);
        TestServer.until(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build each row, so every row prints, not only
            // those on screen.
            System.out.println(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText());
        }
    }
}
