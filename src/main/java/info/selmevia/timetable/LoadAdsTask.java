package info.selmevia.timetable;

final class LoadAdsTask implements Runnable {
    private MainActivity activity;

    LoadAdsTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the interstitial first, then the banner.
     */
    public final void run() {
        activity.loadInterstitialAd();
        activity.loadBannerAd();
    }
}
