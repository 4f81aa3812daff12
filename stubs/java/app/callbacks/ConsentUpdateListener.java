package app.callbacks;

/**
 * Stand-in for the consent SDK's (Google UMP) success callback of a consent information update,
 * under the name the code uses.
 */
public interface ConsentUpdateListener {
    void onConsentInfoUpdateSuccess();
}
