package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.BillingResultListener;
import app.callbacks.ConsentError;

/**
 * Stand-in for the consent SDK's (Google UMP) entry point. Answers come from the one
 * {@link ConsentInformation} of the process and arrive on the main looper.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    /** Called when a consent form has loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    /** Called when no consent form could be loaded. */
    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(ConsentError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    /** Loads the form when the last update found one; otherwise answers with an error. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Unlike the consent SDK, which loads the form over the network, this stub loads nothing
        // and answers on the main looper from the availability set by the last update.
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation information = ConsentInformation.INSTANCE;
            if (information.isConsentFormAvailable()) {
                onSuccess.onConsentFormLoadSuccess(new ConsentForm(information));
            } else {
                onFailure.onConsentFormLoadFailure(new ConsentError(3, "No consent form is available."));
            }
        });
    }

    /**
     * Shows the privacy options form. Where consent is asked for, the user's choice in it is
     * recorded as a consent form's would be; elsewhere there is nothing to choose and the form
     * closes at once. Either way the listener gets a null error.
     */
    public static void showPrivacyOptionsForm(Activity activity, BillingResultListener onDismissed) {
        ConsentInformation information = ConsentInformation.INSTANCE;
        if (information.isConsentFormAvailable()) {
            new ConsentForm(information).show(activity, onDismissed);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onDismissed.onResult(null));
        }
    }
}
