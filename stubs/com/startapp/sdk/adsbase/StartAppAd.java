// Stand-in for the StartApp SDK: an interstitial ad that never loads or shows.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    // Loading happens in the background, so the failure arrives later on the main thread.
    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    // Nothing was loaded, so nothing is shown; the caller hears it at once.
    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }
}
