package app.callbacks;

/**
 * Stand-in for the consent SDK's (Google UMP) failure callback of a consent information update,
 * under the name the code uses.
 */
public interface ConsentFormListener {
    void onConsentInfoUpdateFailure(ConsentError error);
}
