package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's callback for interstitial and rewarded ads on screen.
 * Every method does nothing unless overridden.
 */
public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
