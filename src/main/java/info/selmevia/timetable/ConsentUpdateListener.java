/*
 * Handles the result of a consent-information update and decides whether consent must be asked
 * for. The status is stored in MainActivity.consentStatus. In the EEA or an unknown location with
 * no known status, it builds and loads a form offering personalized, non-personalized and ad-free
 * choices. ConsentFormCallback then shows that form once loaded and runs one of the two stored
 * callbacks when it closes. In every other case where this method runs, onConsentReady runs at
 * once.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

final class ConsentUpdateListener implements ConsentInfoUpdateListener {

    private Context context;
    private ConsentInformation consentInfo;
    /**
     * Read by ConsentFormCallback to show the form; it is assigned before load is called so the
     * callback finds it set.
     */
    public ConsentForm consentForm;
    private String privacyUrl;

    final Runnable onConsentReady;
    final Runnable onAdFreeChosen;

    ConsentUpdateListener(Context context, ConsentInformation consentInformation, Runnable callback, String privacyUrl, Runnable callbackAdsRemoved) {
        this.context = context;
        this.consentInfo = consentInformation;
        onConsentReady = callback;

        this.privacyUrl = privacyUrl;
        onAdFreeChosen = callbackAdsRemoved;

        consentForm = null;
    }

    @Override
    public final void onConsentInfoUpdated(ConsentStatus status) {

        // Stored first, because ConsentHelper.isConsentUnknown below reads this shared status
        // rather than the parameter.
        MainActivity.consentStatus = status;
        List<AdProvider> adProviders = ConsentInformation.getInstance(context).getAdProviders();
        Log.d(MainActivity.timetableKey, "*** adProviders: " + adProviders.size());

        if (consentInfo.isRequestLocationInEeaOrUnknown()) {

            // With consentEnabled true, ConsentHelper.isAdHeldBack reports ads as held back on
            // KitKat or later while the status stays unknown.
            ConsentHelper.consentEnabled = true;
            Log.d(MainActivity.timetableKey, "*** IN EEA / UNKNOWN LOCATION");
            Log.d(MainActivity.timetableKey, "*** onConsentInfoUpdated: " + status.toString());

            if (ConsentHelper.isConsentUnknown()) {

                Log.d(MainActivity.timetableKey, "*** showConentDialog... ");

                URL privacyUrl = null;

                try {
                    // A malformed URL is only printed, leaving privacyUrl null for the form
                    // builder.
                    privacyUrl = new URL(this.privacyUrl);
                } catch (final MalformedURLException ex) {
                    // handle privacy url exception conversion error
                    ex.printStackTrace();
                }

                consentForm = new ConsentForm.Builder(context, privacyUrl)
                        .withListener(new ConsentFormCallback(this))
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .withAdFreeOption()
                        .build();
                consentForm.load();

            }else { // already has consent

                // An already known status lets ads load without showing the form.
                if (onConsentReady != null) {
                    onConsentReady.run();
                }
            }

        } else {

            // e.g. pre-GDPR or in non-EEA - you can load an ad now
            ConsentHelper.consentEnabled = false;
            // Outside the EEA consent is not asked for. consentEnabled false makes isAdHeldBack
            // false and makes addConsentExtras add nothing.
            Log.d(MainActivity.timetableKey, "");

            if (onConsentReady != null) {
                onConsentReady.run();
            }
        }
    }

    @Override
    public final void onFailedToUpdateConsentInfo(String reason) {
        // A failed update only logs. Neither callback runs and the shared status is left as it
        // was.
        Log.d(MainActivity.timetableKey, "*** onFailedToUpdateConsentInfo: " + reason);
    }
}
