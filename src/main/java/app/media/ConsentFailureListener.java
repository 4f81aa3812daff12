/*
 * Failure path of the UMP consent form load. The error is not examined, so every failure goes on
 * to MainActivity.loadBannerAd.
 */
package app.media;

import com.google.android.ump.UserMessagingPlatform;

import app.callbacks.ConsentError;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * The consent form could not be loaded: the app goes on with the banner.
 */
public final class ConsentFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final MainActivity activity;

    public ConsentFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoadFailure(ConsentError error) {
        activity.loadBannerAd();
    }
}
