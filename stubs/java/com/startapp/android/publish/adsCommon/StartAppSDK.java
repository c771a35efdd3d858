// Stand-in for the StartApp SDK (an ad service's client, not served by any package registry):
// only the members the app calls. There is no ad service here, so init has nothing to set up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
