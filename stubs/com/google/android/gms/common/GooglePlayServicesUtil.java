// Stand-in for Play services' GooglePlayServicesUtil: the licence text of the Play services
// code in the app. Here that code is the app's own stand-ins, which carry no third-party code.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Google Play services: replaced in this build by the app's own stand-ins "
                + "(stubs/), which contain no third-party open-source software.";
    }
}
