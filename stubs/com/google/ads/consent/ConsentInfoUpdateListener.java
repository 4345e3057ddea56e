// Stand-in for the Consent SDK's ConsentInfoUpdateListener: how
// ConsentInformation.requestConsentInfoUpdate reports its answer.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
