/*
 * Checks the banner falling back through its networks in dubbedVideos's banner slot, an
 * interstitial picked by weight, and RandomCollection's weighted choice. Networks are chosen from
 * static PopUpTask ratios and ids set before the ads are made. tearDown restores these and
 * AdmobAds's statics so the next test starts from defaults.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.dubbedVideos;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        PopUpTask.Banner_Ratio = null;
        PopUpTask.Interestitial_Ratio = null;
        AdmobAds.interstitialNetwork = "Admob";
        AdmobAds.startAppAd = null;
        PopUpTask.Admob_banner = PopUpTask.Facebook_banner = null;
    }

    @Test
    public void bannerFallsBackFromAdmobThroughFacebookToStartApp() throws Exception {
        // All the weight goes to the first network, so the banner starts with an Admob AdView.
        PopUpTask.Banner_Ratio = "100,0,0,0".split(",");
        PopUpTask.Admob_banner = "ca-app-pub-0000000000000000/0000000000";
        PopUpTask.Facebook_banner = "000000000000000_000000000000000";
        dubbedVideos host = Robolectric.buildActivity(dubbedVideos.class).setup().get();
        RelativeLayout banner = host.findViewById(R.id.banneradd);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 s of real time, idling 100 ms of looper time per round, until the last
        // child is StartApp's banner.
        while (!(banner.getChildAt(banner.getChildCount() - 1) instanceof Banner)) {
            assertTrue("no StartApp banner", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The fallback adds each network's view instead of replacing the last: Admob's,
        // Facebook's, then StartApp's Banner, itself a TextView reading "Ad".
        assertEquals(3, banner.getChildCount());
        assertTrue(banner.getChildAt(1) instanceof com.facebook.ads.AdView);
        assertEquals("Ad", ((TextView) banner.getChildAt(2)).getText().toString());
    }

    @Test
    public void interstitialLoadsFromStartAppAndShows() {
        dubbedVideos host = Robolectric.buildActivity(dubbedVideos.class).setup().get();
        // All the weight goes to the fourth entry, which AdmobAds turns into startAppAd when
        // constructed.
        PopUpTask.Interestitial_Ratio = "0,0,0,100".split(",");
        AdmobAds ads = new AdmobAds(host);
        assertEquals("startAppAd", AdmobAds.interstitialNetwork);
        ads.Show();
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(l -> l.msg.equals("show")));
    }

    @Test
    public void randomCollectionPicksByWeight() {
        RandomCollection<String> rc = new RandomCollection<>();
        rc.add(0, "never");
        rc.add(1, "a");
        rc.add(3, "b");
        int a = 0;
        // Weights 0, 1 and 3 give "a" one draw in four, about 1000 of 4000; with a standard
        // deviation near 27 the 150 margin is wide.
        for (int i = 0; i < 4000; i++) {
            String s = rc.next();
            assertTrue(s, !s.equals("never"));
            if (s.equals("a")) a++;
        }
        assertTrue("a picked " + a, Math.abs(a - 1000) < 150);
    }
}
