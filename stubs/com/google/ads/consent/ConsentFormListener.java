// Stand-in for the Consent SDK's ConsentFormListener: the consent form's callbacks. The base
// methods do nothing; the app's listener overrides the ones it needs.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
