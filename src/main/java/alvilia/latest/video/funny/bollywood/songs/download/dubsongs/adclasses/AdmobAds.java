/*
 * Loads banner or interstitial ads from AdMob, Facebook Audience Network and StartApp. The first
 * network is picked by a weighted random draw over ratio strings held in PopUpTask. The banner
 * constructor draws once and attaches an ad view to the given RelativeLayout; a failed AdMob
 * banner chains to Facebook, and a failed Facebook banner chains to StartApp. The interstitial
 * constructor draws and preloads an ad. Load callbacks record the network in the static
 * interstitialNetwork, and Show later displays from the static ad object that field names. Because
 * these fields are static, all instances share them, and Show acts on whatever the latest load
 * left there.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdmobAds {
    Context mcontext;
    AdView adView;
    /**
     * These fields are static, so a later instance replaces them. interstitialNetwork names the
     * network that most recently reported a load.
     */
    public static InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd interstitialAdF;
    public static StartAppAd startAppAd;
    /**
     * Starts as "Admob", so a Show call before any load callback tries the AdMob object. That
     * object is null until AdmobAdsInterstitialAd runs, and the resulting NullPointerException is
     * swallowed in Show.
     */
    public static String interstitialNetwork = "Admob";
    /**
     * Not assigned anywhere in this class, so ShowDolphinBrowser receives whatever value another
     * caller stored here.
     */
    String mUrl;
    RelativeLayout mBannerView;

    /**
     * Set only by the interstitial constructor and consumed by interstitialAd(), so the browser
     * opens at most once per instance.
     */
    boolean flag = false;

    private com.facebook.ads.AdView adViewF;
    Activity act;

    /**
     * Expects rl to already have layout params, because the StartApp path writes to its height.
     */
    public AdmobAds(Activity context, RelativeLayout rl) {
        mcontext = context;
        act = context;
        mBannerView = rl;
        RandomizeBanner();


    }

    /**
     * Starts loading at once. Show should be called later, after a load callback has set
     * interstitialNetwork.
     */
    public AdmobAds(Activity context) {
        mcontext = context;
        act = context;
        flag = true;
        RandomizeInterestitial();


    }

    /**
     * Replaces anything in the container with a new AdMob view. The container is only made visible
     * once an ad loads, and a failed load chains to the Facebook banner.
     */
    private void ShowBanner(AdSize s) {
        adView = new AdView(mcontext);
        adView.setAdSize(s);

        adView.setAdUnitId(PopUpTask.Admob_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        AdListener a = new AdListener() {
            @Override
            public void onAdLoaded() {
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setGravity(Gravity.CENTER_HORIZONTAL);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Falls back without removing the failed AdMob view, so the Facebook view is added
                // next to it.
                ShowFacebookAds();
                super.onAdFailedToLoad(errorCode);
            }
        };
        adView.setAdListener(a);
        mBannerView.removeAllViews();
        mBannerView.addView(adView);
    }


    /**
     * Adds a 50dp-high Facebook banner to the container. On error it chains to StartApp, which
     * again adds its own view without removing this one.
     */
    private void ShowFacebookAds() {

        adViewF =
                new com.facebook.ads.AdView(mcontext, PopUpTask.Facebook_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        mBannerView.addView(adViewF);
        adViewF.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                ShowStartAppAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setGravity(Gravity.CENTER_HORIZONTAL);
                adViewF.setGravity(Gravity.CENTER_HORIZONTAL);
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adViewF.loadAd();

    }

    /**
     * Initialises StartApp with the ids from PopUpTask, and retries with placeholder ids if that
     * throws. Splash and automatic interstitials are disabled on both paths. The banner is added
     * straight away, and the container is made visible and wrap-content at once rather than on a
     * load callback.
     */
    private void ShowStartAppAds() {
        try {
            StartAppSDK.init(act, PopUpTask.Dev_id, PopUpTask.App_id, true);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();

        } catch (Exception e) {
            StartAppSDK.init(act, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
        }
        Banner banner = new Banner(mcontext);
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBannerView.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setForegroundGravity needs API 23, hence the version check.
            banner.setForegroundGravity(Gravity.CENTER);
        }
        mBannerView.addView(banner);
    }


    /**
     * Replaces the shared AdMob interstitial and starts loading it; a failed load moves on to
     * Facebook.
     */
    public void AdmobAdsInterstitialAd() {
        interstitialAd = new InterstitialAd(mcontext);

        interstitialAd.setAdUnitId(PopUpTask.Admob_interstitial);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        AdListener a = new AdListener() {
            @Override
            public void onAdLoaded() {

                // Marks AdMob as the network to show only when the ad reports itself loaded.
                if (interstitialAd.isLoaded()) {
                    interstitialNetwork = "admob";
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFbInterstitialAds();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        };
        interstitialAd.setAdListener(a);
    }

    /**
     * Replaces the shared Facebook interstitial and loads it. An error moves on to StartApp, and a
     * successful load makes Facebook the network Show uses.
     */
    private void loadFbInterstitialAds() {
        interstitialAdF = new com.facebook.ads.InterstitialAd(mcontext,
                PopUpTask.Facebook_intesterial);
        interstitialAdF.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                loadStartAppInterstitialAds();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                interstitialNetwork = "facebook";
            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdF.loadAd();
    }

    /**
     * Initialises StartApp the same way the banner path does, then loads an automatic-mode
     * interstitial into the shared startAppAd field.
     */
    private void loadStartAppInterstitialAds() {
        try {
            StartAppSDK.init(act, PopUpTask.Dev_id, PopUpTask.App_id, true);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();

        } catch (Exception e) {
            StartAppSDK.init(act, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
        }
        startAppAd = new StartAppAd(mcontext);

        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {


                interstitialNetwork = "startAppAd";
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // A StartApp failure restarts the Facebook attempt.
                loadFbInterstitialAds();

            }
        });

    }


    /**
     * Shows whichever network interstitialNetwork names. "adcolony" shows nothing, and an unknown
     * value falls back to StartApp. A NullPointerException from an ad object that was never
     * created is swallowed, so the call does nothing.
     */
    public void Show() {
        try {
            if (interstitialNetwork.equalsIgnoreCase("admob")) {

                interstitialAd.show();
            } else if (interstitialNetwork.equalsIgnoreCase("facebook")) {
                try {


                    // An IllegalStateException thrown by the Facebook show call is ignored, so
                    // nothing appears.
                    interstitialAdF.show();


                } catch (IllegalStateException l) {

                }
            } else if (interstitialNetwork.equalsIgnoreCase("adcolony")) {

            } else if (interstitialNetwork.equalsIgnoreCase("startAppAd")) {
                startAppAd.show();
            } else {
                startAppAd.show();
            }
        } catch (NullPointerException n) {

        }
    }

    /**
     * Weights come from Banner_Ratio entries 0, 2 and 3, each parsed as an integer; entry 1 is not
     * read here. A non-numeric entry throws NumberFormatException, which this method does not
     * catch, so the banner constructor fails.
     */
    public void RandomizeBanner() {

        RandomCollection<String> randomCollection = new RandomCollection<>();
        randomCollection.add(Integer.parseInt(PopUpTask.Banner_Ratio[0]), "Admob");
        randomCollection.add(Integer.parseInt(PopUpTask.Banner_Ratio[2]), "Facebook");
        randomCollection.add(Integer.parseInt(PopUpTask.Banner_Ratio[3]), "StartApp");


        String ad = randomCollection.next();
        if (ad.equals("Admob")) {
            ShowBanner(AdSize.SMART_BANNER);

        } else {
            if (ad.equals("Facebook")) {
                ShowFacebookAds();
            } else {
                if (ad.equals("StartApp")) {
                    ShowStartAppAds();
                }
            }
        }
    }

    /**
     * Parses four weights from Interestitial_Ratio and preloads the drawn network. Drawing
     * "Adcolony" loads nothing, so Show later uses whatever interstitialNetwork already names.
     * NullPointerException, for example from a null ratio array, and NoClassDefFoundError are
     * swallowed. NumberFormatException from a bad weight is not caught.
     */
    public void RandomizeInterestitial() {
        try {

            RandomCollection<String> randomCollection = new RandomCollection<>();
            randomCollection.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[0]), "Admob");
            randomCollection.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[1]), "Adcolony");
            randomCollection.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[2]), "Facebook");
            randomCollection.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[3]), "StartApp");

            String ad = randomCollection.next();
            if (ad.equals("Admob")) {


                AdmobAdsInterstitialAd();
            } else {
                if (ad.equals("Adcolony")) {

                } else {
                    if (ad.equals("Facebook")) {
                        loadFbInterstitialAds();
                    } else {
                        if (ad.equals("StartApp")) {
                            loadStartAppInterstitialAds();

                        }
                    }
                }
            }
        } catch (NullPointerException n) {

        } catch (java.lang.NoClassDefFoundError e) {

        }

    }


    /**
     * Loads an AdMob interstitial and shows it as soon as it loads. When flag is set, the first ad
     * shown also opens mUrl in the browser. On failure it loads through the shared startAppAd,
     * which must already have been created by loadStartAppInterstitialAds.
     */
    private void interstitialAd() {
        interstitialAd = new InterstitialAd(mcontext);

        interstitialAd.setAdUnitId(PopUpTask.Admob_interstitial);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        AdListener a = new AdListener() {
            @Override
            public void onAdLoaded() {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Clearing flag before opening the browser stops a second load callback from
                    // opening it again.
                    if (flag) {
                        flag = false;
                        ShowDolphinBrowser(mUrl);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {


                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        if (flag) {
                            flag = false;
                            ShowDolphinBrowser(mUrl);
                            startAppAd.showAd();
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
            }
        };
        interstitialAd.setAdListener(a);
    }

    /**
     * Opens url in one specific browser package when that package is installed. Otherwise it shows
     * a dialog whose OK button opens the package's store page. Any exception raised while
     * launching shows a short toast instead.
     */
    public void ShowDolphinBrowser(String url) {
        try {

            if (appInstalledOrNot("mobi.mgeek.TunnyBrowser")) {
                Intent dolphinIntent = new Intent(Intent.ACTION_VIEW);
                dolphinIntent.setData(Uri.parse(url));
                dolphinIntent.setPackage("mobi.mgeek.TunnyBrowser");
                mcontext.startActivity(dolphinIntent);


            } else {

                AlertDialog alertDialog = new AlertDialog.Builder(mcontext).create();
                alertDialog.setTitle("Install Dolphin Browser");
                alertDialog
                        .setMessage("Your Android version does not support " +
                                "Flash Player. " +
                                "Please install " +
                                "plugin to run videos");

                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A failure to open the store page, such as no app handling market links,
                        // is ignored.
                        try {
                            mcontext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=mobi.mgeek.TunnyBrowser")));
                        } catch (Exception e) {
                        }
                    }
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            Toast.makeText(mcontext, "Plugin is not installed", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Uses getPackageInfo as an install check, because that call throws NameNotFoundException when
     * the package is absent.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mcontext.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Scales by densityDpi / 160, the density relative to the 160 dpi baseline. At 480 dpi, 10 dp
     * gives 10 × 3 = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Inverse of convertDpToPixel. At 240 dpi, 30 px gives 30 / 1.5 = 20 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }


}
