package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.BillingResultListener;

/**
 * Stand-in for the consent SDK's (Google UMP) consent form. Showing it stands for the user making
 * a choice and closing it: the consent is recorded (status OBTAINED) and the listener gets a null
 * error on the main looper.
 */
public final class ConsentForm {
    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, BillingResultListener onDismissed) {
        information.recordConsent();
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.onResult(null));
    }
}
