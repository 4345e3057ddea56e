/*
 * Ad listener that makes the activity show its banner when an ad loads and hide it when loading
 * fails; opening an ad only calls the base class.
 */
package info.selmevia.timetable;

import com.google.android.gms.ads.AdListener;

// Ad listener for MainActivity
final class MainAdListener extends AdListener {
    private MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onAdOpened() {
        super.onAdOpened();
    }

    public final void onAdLoaded() {
        activity.showAdBanner();
    }

    public final void onAdFailedToLoad(int errorCode) {
        activity.hideAdBanner();
    }
}
