/*
 * Builds a new banner view for a screen, puts it into the given frame and requests an ad. The
 * container keeps its current visibility until the ad-loaded callback makes it visible.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdMethod {

    // Loads an ad into the frame; its container is shown only once the ad has loaded.
    public static void ShowAds(Activity activity, FrameLayout frameLayout, final LinearLayout linearLayout) {
        AdView adView = new AdView(activity);
        // Clearing the frame first means it holds exactly one ad view, even when this is called
        // again on the same frame.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
