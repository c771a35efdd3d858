// Stand-in for the StartApp SDK (an ad service's client, not served by any package registry):
// the banner is a plain box with the word "Ad".
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x55, 0x55, 0x99));
        setGravity(Gravity.CENTER);
        setPadding(pad * 4, pad, pad * 4, pad);
    }
}
