package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad. The stand-in loader never fills, so no
 * instance is ever handed out.
 */
public abstract class NativeAd {
    /** Called by the ad loader when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
