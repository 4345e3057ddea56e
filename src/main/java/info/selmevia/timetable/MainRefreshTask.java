package info.selmevia.timetable;

final class MainRefreshTask implements Runnable {
    private MainActivity activity;

    MainRefreshTask(MainActivity activity) {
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
