package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.ConsentError;
import app.callbacks.ConsentFormListener;
import app.callbacks.ConsentUpdateListener;

/**
 * Stand-in for the consent SDK's (Google UMP) consent information, one per process. There is no
 * consent server: an update answers from the state kept here, on the main looper. By default the
 * user is outside any region that needs consent: no form, status NOT_REQUIRED, ads may be
 * requested. Two hooks for tests change that: {@link #setFormRequired} puts the user in a region
 * that needs consent, and {@link #failNextUpdates} makes the next updates fail.
 */
public final class ConsentInformation {
    /** The consent status values, as in the SDK. */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private static boolean formRequired;
    private static int failuresLeft;

    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;
    /**
     * Consent is kept only in memory, so a new process starts without it, while the SDK stores the
     * user's choice on the device and reads it back.
     */
    private boolean consentObtained;

    private ConsentInformation() {
    }

    /**
     * Test hook: from the next update on, the user is (true) or is not (false) in a region that
     * needs consent. Either way any consent given before is forgotten and the status is UNKNOWN
     * until the next update.
     */
    public static void setFormRequired(boolean required) {
        formRequired = required;
        INSTANCE.consentObtained = false;
        INSTANCE.consentStatus = ConsentStatus.UNKNOWN;
        INSTANCE.formAvailable = false;
    }

    /** Test hook: the next {@code count} updates fail with a network error. */
    public static void failNextUpdates(int count) {
        failuresLeft = count;
    }

    /**
     * The activity and parameters are not read here, while the SDK's update sends the parameters'
     * debug and under-age settings with its request.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         ConsentUpdateListener onSuccess, ConsentFormListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failuresLeft > 0) {
                failuresLeft--;
                onFailure.onConsentInfoUpdateFailure(new ConsentError(2, "The consent server could not be reached."));
                return;
            }
            if (formRequired) {
                formAvailable = true;
                consentStatus = consentObtained ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            } else {
                formAvailable = false;
                consentStatus = ConsentStatus.NOT_REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    /** The user has made a choice in a consent form. */
    void recordConsent() {
        consentObtained = true;
        consentStatus = ConsentStatus.OBTAINED;
    }
}
