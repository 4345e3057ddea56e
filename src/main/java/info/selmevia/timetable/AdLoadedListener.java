/*
 * Ad listener that only passes the load event on to AdListener and ignores the activity it is
 * given.
 */
package info.selmevia.timetable;

import com.google.android.gms.ads.AdListener;

final class AdLoadedListener extends AdListener {
    AdLoadedListener(MainActivity activity) {
    }

    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
