// Stand-in for AdMob's AdRequest: what a banner load asks for (test devices and per-network
// extras, such as the non-personalised-ads flag). There is no ad network here, so a load
// always ends with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
        this.networkExtras = Collections.unmodifiableMap(new HashMap<Class<?>, Bundle>(builder.networkExtras));
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<String>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
