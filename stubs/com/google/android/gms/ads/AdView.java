// Stand-in for AdMob's AdView: a real (empty) view that can sit in a layout. There is no ad
// network here, so a load reports to its AdListener, on the main thread, that no ad was filled
// (ERROR_CODE_NO_FILL). While paused, that report waits for resume().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportNoFill = new Runnable() {
        @Override
        public void run() {
            if (paused || !loadPending) {
                return;
            }
            loadPending = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loadPending;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Asks for an ad; with no ad network the listener hears onAdFailedToLoad(ERROR_CODE_NO_FILL). */
    public void loadAd(AdRequest request) {
        // Neither the ad size nor the ad unit ID is checked here, while the Mobile Ads SDK throws
        // IllegalStateException if either is unset when loadAd is called.
        loadPending = true;
        mainHandler.post(reportNoFill);
    }

    /** Holds a pending load report until resume(). */
    public void pause() {
        paused = true;
    }

    /** Delivers a load report that pause() held back. */
    public void resume() {
        paused = false;
        if (loadPending) {
            mainHandler.post(reportNoFill);
        }
    }

    /** Drops the listener and any pending report; the view stays in its layout until removed. */
    public void destroy() {
        loadPending = false;
        adListener = null;
        mainHandler.removeCallbacks(reportNoFill);
    }
}
