package info.selmevia.timetable;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class ConsentHelper {

	public static boolean consentEnabled = true;

    /**
     * request ad-consent if required
     * @param callback if no consent is required or consent granted (can be NULL)
     * @param callbackAdsRemoved if ads should be removed (can be NULL)
     */
    public static void requestConsent(final Context context, final String privacyUrl, final Runnable callback, final Runnable callbackAdsRemoved) {

        if (context == null) {
            return;
        }

        try {

            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            String[] publisherIds = {""};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(context, consentInformation, callback, privacyUrl, callbackAdsRemoved));

        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isConsentUnknown() {
        try {
            if (MainActivity.consentStatus.equals(ConsentStatus.UNKNOWN))  {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
        return false;
    }

	/**
	 * return if ads wait for consent: it is asked for (in the EEA or an unknown location) and not
	 * yet given. Every caller loads an ad only when this is false.
	 * @return ads held back
	 */
	public static boolean isAdHeldBack() {
		try {
			if (TimetableUtils.isKitKatOrLater()) {
				return consentEnabled && isConsentUnknown();
			} else {
				return false;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * for non-personalized ads
	 * @param context context
	 * @param builder ad builder
	 */
	public static void addConsentExtras(final Context context, final AdRequest.Builder builder) {
		if (context == null || builder == null) {
			return;
		}

        if (MainActivity.consentStatus == null) {
            return;
        }

		if (!consentEnabled) {
			return;
		}

        if(isConsentUnknown()) {
            return;
        }

        Bundle extras = null;

        if (MainActivity.consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
            // Configure non-personalized ads
            extras = new Bundle();
            extras.putString("", "1");
        }

		if (extras != null) {
            Log.d(MainActivity.timetableKey, "");

			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}else {
            Log.d(MainActivity.timetableKey, "");
		}
	}
}
