// Stand-in for the StartApp SDK (an ad service's client, not served by any package registry):
// the ad type its listeners receive.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
