/*
 * Hides the ad of an AdPreference when it fails to load. Loaded and opened events only pass on to
 * AdListener.
 */
package info.selmevia.timetable;

import com.google.android.gms.ads.AdListener;

final class PreferenceAdListener extends AdListener {

	private AdPreference preference;

	PreferenceAdListener(AdPreference pref) {
		this.preference = pref;
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		preference.hideAd();
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
	}

	@Override
	public final void onAdOpened() {
		super.onAdOpened();
	}
}
