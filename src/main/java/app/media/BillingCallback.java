/*
 * Ends the privacy panel's loading state when a billing result arrives and, on success, moves the
 * consent flow on by calling checkConsentAndAds.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import app.callbacks.BillingResultListener;
import app.callbacks.ConsentError;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Implementação de BillingResultListener que encerra o carregamento do painel de privacidade
 * e, sem erro, reabilita o botão de consentimento e segue com checkConsentAndAds.
 */
public final class BillingCallback implements BillingResultListener {
    public final MainActivity activity;

    public BillingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ConsentError error) {
        // Both outcomes stop the privacy spinner and restore privacyButton to enabled and full
        // opacity, but only while privacyPanel is visible. An error then shows a short Error toast
        // and stops there, while a null error also enables consentButton and calls
        // checkConsentAndAds.
        if (error != null) {
            if (activity.getBinding().privacyPanel.getVisibility() == View.VISIBLE) {
                activity.getBinding().privacyProgress.stopLoading();
                activity.getBinding().privacyButton.setEnabled(true);
                activity.getBinding().privacyButton.setAlpha(1);
            }
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } else {
            if (activity.getBinding().privacyPanel.getVisibility() == View.VISIBLE) {
                activity.getBinding().privacyProgress.stopLoading();
                activity.getBinding().privacyButton.setEnabled(true);
                activity.getBinding().privacyButton.setAlpha(1);
            }
            activity.getBinding().consentButton.setEnabled(true);
            activity.checkConsentAndAds();
        }
    }
}
