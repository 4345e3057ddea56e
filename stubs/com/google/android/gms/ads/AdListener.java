// Stand-in for AdMob's AdListener: the callbacks an AdView reports a load's outcome to.
// The base methods do nothing; the app's listeners override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
