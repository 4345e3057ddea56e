/*
 * Reacts to the consent form's life cycle for the ConsentUpdateListener that built it. It shows
 * the form as soon as it loads. When the user closes it, it stores the chosen status and runs the
 * ad-free or consent-ready callback held by that listener.
 */
package info.selmevia.timetable;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

final class ConsentFormCallback extends ConsentFormListener {

    private ConsentUpdateListener parent;

    ConsentFormCallback(ConsentUpdateListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConsentFormLoaded() {
        // Consent form loaded successfully.
        Log.d(MainActivity.timetableKey, "*** onConsentFormLoaded");

        // Reached only after loading finishes, by which time the listener has already assigned
        // consentForm.
        this.parent.consentForm.show();
    }

    @Override
    public final void onConsentFormOpened() {
        // Consent form was displayed.
        Log.d(MainActivity.timetableKey, "*** onConsentFormOpened");
    }

    @Override
    public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Stored before any callback runs, so code the callback starts sees the new status through
        // ConsentHelper.
        MainActivity.consentStatus = consentStatus;
        // Consent form was closed.
        Log.d(MainActivity.timetableKey, "*** onConsentFormClosed");

        // Choosing ad-free runs only onAdFreeChosen, never onConsentReady.
        if (userPrefersAdFree)  {
            if (this.parent.onAdFreeChosen != null) {
                this.parent.onAdFreeChosen.run();
            }
        }
        else
        {
            // Either ad choice runs onConsentReady. Any other status, such as UNKNOWN, runs no
            // callback.
            if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                // Non-Personalized version of ads will be shown.
                if (this.parent.onConsentReady != null) {
                    this.parent.onConsentReady.run();
                }

            } else if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                // Personalized version of ads will be shown.
                if (this.parent.onConsentReady != null) {
                    this.parent.onConsentReady.run();
                }
            }
        }
    }

    @Override
    public final void onConsentFormError(String errorDescription) {
        // Consent form error.
        Log.d(MainActivity.timetableKey, "*** onConsentFormError: " + errorDescription);
    }

}
