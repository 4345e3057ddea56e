// Stand-in for AdMob's mediation adapter class: only its class object is used, as the key under
// which AdRequest.Builder.addNetworkExtrasBundle files the AdMob network's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
