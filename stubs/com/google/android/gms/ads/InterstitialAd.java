// Stand-in for AdMob's InterstitialAd (full-screen ad). There is no ad network here, so a load
// reports to its AdListener, on the main thread, that no ad was filled, and there is never an
// ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Asks for an ad; with no ad network the listener hears onAdFailedToLoad(ERROR_CODE_NO_FILL). */
    public void loadAd(AdRequest request) {
        // The ad unit ID is not checked here, while the Mobile Ads SDK throws
        // IllegalStateException when loadAd runs before setAdUnitId.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** No load ever succeeds here, so no ad is ready. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: an interstitial can only be shown once loaded, and none loads here. */
    public void show() {
        Log.w("InterstitialAd", "No ad loaded for " + adUnitId + "; nothing to show.");
    }
}
