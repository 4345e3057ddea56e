// Stand-in for AdMob's AdSize: the banner sizes the app asks for (width and height in dp;
// SMART_BANNER spans the full width, marked as -1).
package com.google.android.gms.ads;

public final class AdSize {

    public static final int FULL_WIDTH = -1;

    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * Height is fixed at 50 here; the SDK's SMART_BANNER uses AUTO_HEIGHT.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
