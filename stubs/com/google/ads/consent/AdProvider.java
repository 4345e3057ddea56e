// Stand-in for the Consent SDK's AdProvider: one ad technology provider named by the consent
// server. There is no consent server here, so ConsentInformation never names any.
package com.google.ads.consent;

/**
 * Has no getters, unlike the SDK's AdProvider, so name and privacyPolicyUrl can't be read.
 */
public final class AdProvider {

    private final String name;
    private final String privacyPolicyUrl;

    AdProvider(String name, String privacyPolicyUrl) {
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }
}
