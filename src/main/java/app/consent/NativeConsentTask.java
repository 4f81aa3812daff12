/*
 * Success listener for loading the UMP consent form. It reads MainActivity.consentInformation, not
 * the form, to choose between showing the form and going straight on to
 * MainActivity.checkConsentAndAds.
 */
package app.consent;

import android.view.MenuItem;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.media.BillingCallback;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * The consent form has loaded: it is shown when consent is still required, otherwise the app goes
 * on with its ads.
 */
public final class NativeConsentTask implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final MainActivity activity;
    public final String language;
    public final MenuItem privacyItem;
    public final int mode;

    public NativeConsentTask(MainActivity activity, String language, MenuItem privacyItem, int mode) {
        this.activity = activity;
        this.language = language;
        this.privacyItem = privacyItem;
        this.mode = mode;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        // Only REQUIRED shows the form; every other status goes straight on, so a user who has
        // already answered isn't asked again.
        if (activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            // The BillingCallback passed here is the listener UMP calls when the form is
            // dismissed.
            form.show(activity, new BillingCallback(activity));
        } else {
            activity.checkConsentAndAds();
        }
    }
}
