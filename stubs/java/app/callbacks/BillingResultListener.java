package app.callbacks;

/**
 * Stand-in for the consent SDK's (Google UMP) form-dismissed callback, under the name the code
 * uses: a null error means the form closed normally.
 */
public interface BillingResultListener {
    void onResult(ConsentError error);
}
