// Stand-in for the StartApp SDK (an ad service's client, not served by any package registry):
// only the members the app calls. Loading reports a received ad at once; showing only logs,
// as there is no ad to draw.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    private static final String TAG = "StartAppAd";

    public enum AdMode { AUTOMATIC }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        Log.d(TAG, "loadAd " + mode);
        listener.onReceiveAd(this);
    }

    public void show() {
        Log.d(TAG, "show");
    }

    public void showAd() {
        Log.d(TAG, "showAd");
    }
}
