// Stand-in for com.loopj.android.image.SmartImageView (its library is not served by any package
// registry): an ImageView that loads its URL through Glide, showing the fallback while loading
// and on failure.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        Glide.with(getContext()).load(url).error(fallbackResource).placeholder(fallbackResource).into(this);
    }
}
