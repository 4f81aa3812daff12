/*
 * Dismissal and a failure to show both end in finish, so they behave the same. The spent ad is
 * cleared from MainActivity.interstitialAdBackup, then mode 0 calls onPremiumActivated and any
 * other mode calls loadInterstitial. A failed show in mode 0 therefore still activates premium.
 */
package app.media;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Events of the shown interstitial. Mode 0 (the "watch an ad" button) activates premium once the ad
 * is gone; other modes (the pacing) drop the shown ad and load the next one.
 */
public final class InterstitialCallback extends FullScreenContentCallback {
    public final MainActivity activity;
    public final int mode;

    public InterstitialCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        finish();
    }

    private void finish() {
        // Cleared before either branch, so onPremiumActivated also runs with no interstitial held.
        activity.interstitialAdBackup = null;
        if (mode == 0) {
            activity.onPremiumActivated();
        } else {
            activity.loadInterstitial();
        }
    }
}
