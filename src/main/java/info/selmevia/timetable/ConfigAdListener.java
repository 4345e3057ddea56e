/*
 * Shows the configuration screen's ad layout when an ad loads and hides it when loading fails.
 * Each event is logged under the timetable key tag.
 */
package info.selmevia.timetable;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class ConfigAdListener extends AdListener {

	private ConfigurationActivity activity;

	ConfigAdListener(ConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// The error code is only logged; no new load is tried.
		ConfigurationActivity.hideAd(this.activity);
		Log.d(MainActivity.timetableKey, "onAdFailedToLoad:" + errorCode);
	}

	@Override
	public final void onAdLoaded() {
		// The ad is shown in the activity's adLayout only after loading succeeds.
		ConfigurationActivity.showAd(
				this.activity, this.activity.adLayout);

		Log.d(MainActivity.timetableKey, "onAdLoaded");

		super.onAdLoaded();
	}

	@Override
	public final void onAdOpened() {
		Log.d(MainActivity.timetableKey, "onAdOpened");
		super.onAdOpened();
	}
}
