/*
 * Follows the app's start from Splash into main and exercises PopupActivity, which shows the
 * server's popup config. setUp makes sure the local server runs, resets PopUpTask's static url and
 * status_end, and reads popup.json, the config the server sends. Later tests pass that text, or
 * edited copies of it, as the "Json" extra. AppTestRunner keeps the app's HttpClient on its own
 * org.apache.http classes.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.AppTestRunner;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.TestServer;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.PopUpTask;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.PopupActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class StartTest {
    String config;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // url is static and the start path rewrites it, so each test sets the template back with
        // empty parameters.
        PopUpTask.url = "https://apps.example/dub_songs/popup.php?id=&c=&p=&v=";
        PopUpTask.status_end = null;
        config = new String(Files.readAllBytes(Paths.get("stubs/server/popup.json")), "UTF-8");
    }

    @Test
    public void launcherGoesThroughCountryAndConfigToMain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        // nextStarted drains Splash's started intents until one targets main, skipping any other
        // screen opened on the way.
        Intent toMain = TestServer.nextStarted(splash, main.class);
        // popup.json asks for the start popup (after the second ask naming the missing packages)
        assertTrue(toMain.getBooleanExtra("Flag", false));
        // Result carries the config as JSON text, and its result object switches on the start
        // popup.
        assertEquals("true", new JSONObject(toMain.getStringExtra("Result")).getJSONObject("result").getString("status_start"));
        assertTrue(PopUpTask.url.startsWith("https://apps.example/") && PopUpTask.url.endsWith("&n=com.example.cooking,com.example.chess"));
        assertTrue(splash.isFinishing());
        // Splash keeps the running package name in a static field.
        assertEquals(splash.getPackageName(), Splash.package_name);
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void configPopupAtStartAndOnceMoreOnLeaving() throws Exception {
        // Gives main the extras Splash would pass, the config text and Flag true, without running
        // Splash.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Result", config).putExtra("Flag", true);
        main m = Robolectric.buildActivity(main.class, intent).setup().get();
        assertEquals(config, TestServer.nextStarted(m, PopupActivity.class).getStringExtra("Json"));

        // With status_end "true", the first back press shows the popup again instead of closing
        // main, and only the second one finishes it.
        PopUpTask.status_end = "true";
        m.onBackPressed();
        assertEquals(config, TestServer.nextStarted(m, PopupActivity.class).getStringExtra("Json"));
        assertTrue(!m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void popupShowsTextOrWebVariantAndItsCloseButton() throws Exception {
        PopupActivity text = Robolectric.buildActivity(PopupActivity.class, new Intent().putExtra("Json", config)).setup().get();
        assertEquals("More Apps", ((android.widget.TextView) text.findViewById(R.id.headlines_popup)).getText().toString());
        assertEquals(View.VISIBLE, text.findViewById(R.id.browse_btn).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.popup_web).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.close_popup).getVisibility());

        JSONObject j = new JSONObject(config);
        // The flags are strings, "true" and "false", as the config holds them.
        j.getJSONObject("result").put("is_web", "true").put("close_btn", "false");
        PopupActivity web = Robolectric.buildActivity(PopupActivity.class, new Intent().putExtra("Json", j.toString())).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.popup_web).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.headlines_popup).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.close_popup).getVisibility());
    }

    @Test
    public void popupWithoutOrWithBadJsonClosesAndMissingKeysTakeDefaults() throws Exception {
        // A missing extra and an empty string, which is not valid JSON, both make PopupActivity
        // finish during setup.
        assertTrue(Robolectric.buildActivity(PopupActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(PopupActivity.class, new Intent().putExtra("Json", "")).setup().get().isFinishing());

        JSONObject j = new JSONObject(config);
        // Without is_web the text variant is the default, and an empty img_url hides the image
        // view.
        j.getJSONObject("result").remove("is_web");
        j.getJSONObject("result").put("img_url", "");
        PopupActivity text = Robolectric.buildActivity(PopupActivity.class, new Intent().putExtra("Json", j.toString())).setup().get();
        assertEquals(View.VISIBLE, text.findViewById(R.id.browse_btn).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.image).getVisibility());
    }
}
