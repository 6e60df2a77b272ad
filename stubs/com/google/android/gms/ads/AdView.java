// Stand-in for Google AdMob: a banner view that never receives an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No ad is ever served, so the listener is never called.
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
