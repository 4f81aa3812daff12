package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size; only the standard 320x50 banner is used.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
