/*
 * One object serves as native ad listener and as consent update and consent form listener, and the
 * mode given at construction picks which branch each consent callback takes. A loaded native ad is
 * stored on the activity and its container shown. A failed update in mode 2 retries through a
 * consent panel until a click count runs out, and other modes load the banner. A successful update
 * in mode 1 labels the privacy menu item and loads the consent form, and other modes close the
 * privacy panel and load the banner.
 */
package app.media;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;

import app.consent.NativeConsentTask;
import runtime.Check;
import app.callbacks.ConsentError;
import app.callbacks.ConsentFormListener;
import app.callbacks.ConsentUpdateListener;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * Implementa multiplas interfaces de callback em uma unica classe:
 * OnNativeAdLoadedListener - anuncio nativo carregado
 * modo 1: consentimento atualizado com sucesso
 * modo 2: falha ao atualizar consentimento
 */
public final class ConsentAndAdCallback implements NativeAd.OnNativeAdLoadedListener, ConsentUpdateListener, ConsentFormListener {
    /**
     * Picks the branch in the consent callbacks: 2 selects the retry path on failure and 1 the
     * form path on success. The native ad callback does not read it.
     */
    public final int mode;
    public final MainActivity activity;

    public ConsentAndAdCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Check.checkNotNullParameter(nativeAd, "nativeAd");
        // adsLoaded is cleared and the ad kept on the activity before its container is shown. Any
        // exception thrown in these steps is discarded.
        try {
            activity.adsLoaded = false;
            activity.nativeAd = nativeAd;
            activity.getBinding().nativeAdContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {}
    }
    @Override
    public void onConsentInfoUpdateFailure(ConsentError error) {
        switch (mode) {
            case 2:
                // While the privacy panel is open, a failure hides the banner and shows the
                // consent error text. clickCount is then left unchanged, because the else-if that
                // increments it is not reached.
                if (activity.getBinding().privacyPanel.getVisibility() == View.VISIBLE) {
                    activity.hideAdBanner();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txtConsentErr), Toast.LENGTH_SHORT).show();
                } else if (++activity.clickCount >= 3) {
                    activity.loadBannerAd();
                    activity.getBinding().consentPanel.setVisibility(View.GONE);
                } else if (activity.getBinding().consentPanel.getVisibility() != View.VISIBLE) {
                    activity.getBinding().consentPanel.setVisibility(View.VISIBLE);
                    activity.getBinding().consentProgress.setVisibility(View.GONE);
                    activity.getBinding().consentButton.setVisibility(View.VISIBLE);

                    activity.getBinding().consentPanel.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));
                    activity.getBinding().consentDialog.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.newnotemsgfadein));
                    // The consent button stays disabled for 300 ms until StartupTaskRunnable step
                    // 2 re-enables it. Its click runs action 11, which shows the progress view and
                    // calls loadConsent(true).
                    activity.getBinding().consentButton.setEnabled(false);

                    new Handler().postDelayed(new StartupTaskRunnable(activity, 2), 300);
                    activity.getBinding().consentButton.setOnClickListener(new MainButtonClickListener(activity, 11));
                    activity.addAnimToBtnShare(activity.getBinding().consentButton);
                }
                return;
            default:

                // Any mode other than 2 hides the privacy panel, loads the banner and shows a
                // short Error toast.
                activity.getBinding().privacyPanel.setVisibility(View.GONE);
                activity.loadBannerAd();
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        switch (mode) {
            case 1:

                // consentInformation must already be set when this success callback runs, and it
                // is checked as non-null here.
                Check.checkNotNull(activity.consentInformation);
                if (activity.consentInformation.isConsentFormAvailable()) {
                    String lang = Locale.getDefault().getLanguage();

                    String stringId;
                    if (lang != null) {
                        // Each case matches the hash of a language code, then equals confirms it.
                        // A hash match on another language, an unlisted language or a null
                        // language all get Privacy Settings.
                        switch (lang.hashCode()) {
                            case 3201:
                                if (lang.equals("de")) {
                                    stringId = "Datenschutzeinstellungen";
                                    break;
                                }
                                stringId = "Privacy Settings";
                                break;
                            case 3246:
                                if (lang.equals("es")) {
                                    stringId = "Ajustes de Privacidad";
                                    break;
                                }
                                stringId = "Privacy Settings";
                                break;
                            case 3276:
                                if (lang.equals("fr")) {
                                    stringId = "Paramètres de Confidentialité";
                                    break;
                                }
                                stringId = "Privacy Settings";
                                break;
                            case 3371:
                                if (lang.equals("it")) {
                                    stringId = "Impostazioni Privacy";
                                    break;
                                }
                                stringId = "Privacy Settings";
                                break;
                            case 3580:
                                if (lang.equals("pl")) {
                                    stringId = "Ustawienia Prywatności";
                                    break;
                                }
                                stringId = "Privacy Settings";
                                break;
                            case 3588:
                                if (lang.equals("pt")) {
                                    stringId = "Ajustes de Privacidade";
                                    break;
                                }
                                stringId = "Privacy Settings";
                                break;
                            default:
                                stringId = "Privacy Settings";
                                break;
                        }
                    } else {
                        stringId = "Privacy Settings";
                    }

                    // Kept for an options menu made later (MainActivity.onCreateOptionsMenu).
                    activity.privacyTitle = stringId;
                    MenuItem item4 = null;
                    // The options menu may not exist yet. In that case the item stays null here and
                    // the activity shows it when it makes the menu.
                    Menu menu = activity.optionsMenu;
                    // item4 is null when the menu is missing or lacks the privacy item. The title
                    // and visibility updates are then skipped, and the null item is still passed
                    // to NativeConsentTask.
                    if (menu != null)
                        item4 = menu.findItem(R.id.menu_item_privacy);
                    if (item4 != null) {
                        item4.setTitle(stringId);
                    }
                    if (item4 != null) {
                        item4.setVisible(true);
                    }
                    // The form is loaded with NativeConsentTask as one listener, given the
                    // language and the menu item, and with ConsentFailureListener as the other.
                    UserMessagingPlatform.loadConsentForm(activity,
                            new NativeConsentTask(
                                    activity, lang, item4, 28),
                            new ConsentFailureListener(
                                    activity));
                } else {
                    // When no form is available, the banner is hidden, the privacy panel is closed
                    // and the banner is loaded again.
                    activity.hideAdBanner();
                    activity.getBinding().privacyPanel.setVisibility(View.GONE);
                    activity.loadBannerAd();
                }
                return;
            default:

                // Modes other than 1 skip the form and go straight to closing the privacy panel
                // and loading the banner.
                activity.getBinding().privacyPanel.setVisibility(View.GONE);
                activity.loadBannerAd();
        }
    }
}
