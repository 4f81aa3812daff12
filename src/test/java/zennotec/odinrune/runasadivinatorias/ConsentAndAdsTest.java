/*
 * Drives MainActivity under Robolectric through consent, banner, interstitial, rewarded,
 * premium-purchase and exit-overlay flows, working only through the views, menu items and fields a
 * user or the activity would touch. Static switches on ConsentInformation and StoreClient are set
 * before a launch to pick the path the activity takes. Work the activity posts to the main looper
 * only runs when a test idles it, so each tap or launch is followed by idle() before its effects
 * are asserted. MainActivity's static fields isPremium, adFrequency, adIntervalMillis and
 * minAdGapMillis are read and changed directly. ReadyInterstitial is placed in
 * interstitialAdBackup so a test can count shows and fire the dismissal by hand.
 */
package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.media.ConsentAndAdCallback;
import app.media.ConsentFailureListener;
import app.store.StoreClient;
import databinding.ActivityMainBinding;

/** Consent and privacy, ads, premium and the exit overlay. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndAdsTest extends AppTestSupport {
    /** An interstitial that is ready to show, as the ads stand-in never gives one. */
    static final class ReadyInterstitial extends InterstitialAd {
        /**
         * The callback the activity registers before showing, kept so a test can call
         * onAdDismissedFullScreenContent itself; nothing else ever dismisses this ad.
         */
        FullScreenContentCallback callback;
        /**
         * Number of show calls, which the pacing test expects to stay 0 for two calls and become 1
         * on the third.
         */
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Only counts: no full-screen content appears, so the activity waits until the test
            // invokes the stored callback.
            shown++;
        }
    }

    /**
     * Runs every main-looper task that is due now without moving the clock, so tasks posted with a
     * delay need idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentWithoutFormLoadsTheBanner() {
        MainActivity activity = launch();
        idle();
        assertEquals(View.VISIBLE, activity.getBinding().bannerContainer.getVisibility());
        assertEquals(1, activity.getBinding().bannerContainer.getChildCount());
        assertFalse(activity.optionsMenu.findItem(R.id.menu_item_privacy).isVisible());
    }

    @Test
    public void consentFailuresShowTheRetryPanelAndGiveUpAfterThree() {
        // Only the first consent update fails, so the Retry panel appears once and the retried
        // update succeeds.
        ConsentInformation.failNextUpdates(1);
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        idle();
        assertTrue(binding.consentPanel.isShown());
        // Moves the clock 300 ms so delayed tasks posted while the panel appears have run before
        // Retry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(binding.consentButton);
        // The progress indicator is shown by the tap itself, before the retried update is run by
        // the next idle.
        assertEquals(View.VISIBLE, binding.consentProgress.getVisibility());
        idle();
        assertEquals(View.GONE, binding.consentPanel.getVisibility());
        assertEquals(View.VISIBLE, binding.bannerContainer.getVisibility());

        // Two failures bring Retry back each time; the third closes the panel for the banner.
        ConsentInformation.failNextUpdates(3);
        MainActivity second = launch();
        // Failure count: the launch fails (1), the first Retry fails (2), the second Retry fails
        // (3), after which the panel closes without offering Retry again.
        for (int attempt = 0; attempt < 2; attempt++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            tap(second.getBinding().consentButton);
        }
        idle();
        assertEquals(View.GONE, second.getBinding().consentPanel.getVisibility());
        assertEquals(View.VISIBLE, second.getBinding().bannerContainer.getVisibility());
    }

    @Test
    @Config(qualifiers = "de")
    public void requiredConsentShowsTheFormAndThePrivacyItemAfterStartAndRotation() {
        // Forces the form path; the German qualifier lets the menu title be checked in that
        // locale.
        ConsentInformation.setFormRequired(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MenuItem item = controller.get().optionsMenu.findItem(R.id.menu_item_privacy);
        assertTrue(item.isVisible());
        assertEquals("Datenschutzeinstellungen", item.getTitle().toString());
        // Once the form has run, the status is OBTAINED and the banner loads as well.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, controller.get().consentInformation.getConsentStatus());
        assertEquals(View.VISIBLE, controller.get().getBinding().bannerContainer.getVisibility());

        // Recreates the activity, so controller.get() below returns the new instance and its newly
        // built options menu must still open the privacy panel.
        controller.recreate();
        idle();
        pick(controller.get(), R.id.menu_item_privacy);
        assertTrue(controller.get().getBinding().privacyPanel.isShown());
    }

    @Test
    public void privacyPanelOpensTheOptionsSavesAndCloses() {
        ConsentInformation.setFormRequired(true);
        MainActivity activity = enterApp();
        ActivityMainBinding binding = activity.getBinding();
        idle();
        pick(activity, R.id.menu_item_privacy);
        assertEquals(View.VISIBLE, binding.privacyPanel.getVisibility());

        tap(binding.privacyButton);
        // The button is disabled while the options form loads and is enabled again only once the
        // posted work has run.
        assertFalse(binding.privacyButton.isEnabled());
        idle();
        assertTrue(binding.privacyButton.isEnabled());

        tap(binding.privacySaveButton);
        idle();
        assertEquals(View.GONE, binding.privacyPanel.getVisibility());

        // Closing away from the title asks to confirm; OK checks consent again quietly.
        pick(activity, R.id.menu_item_privacy);
        tap(binding.privacyCloseButton);
        assertEquals(View.GONE, binding.privacyPanel.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The banner is hidden first so that seeing it visible after OK shows the quiet consent
        // check loaded it again.
        activity.hideAdBanner();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, binding.bannerContainer.getVisibility());
        pick(activity, R.id.menu_item_privacy);
        tap(binding.privacyCloseButton);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel just dismisses the dialog.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(second.isShowing());

        // A consent form that cannot be loaded leaves the app with its banner.
        ConsentInformation.setFormRequired(false);
        // Hiding the banner first means its return can only come from ConsentFailureListener
        // reacting to the failed form load.
        activity.hideAdBanner();
        UserMessagingPlatform.loadConsentForm(activity, form -> { }, new ConsentFailureListener(activity));
        idle();
        assertEquals(View.VISIBLE, binding.bannerContainer.getVisibility());
    }

    @Test
    public void watchAdButtonActivatesPremiumWithOrWithoutAnInterstitial() {
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        // The watch-ad button is tapped only once the title menu is on screen.
        waitUntil("title menu", () -> binding.menuPanel.isShown());
        tap(binding.watchAdButton);
        // With no interstitial ready, premium is granted at once and the banner hidden;
        // loadBannerAd afterwards keeps it hidden.
        assertTrue(MainActivity.isPremium);
        assertEquals(View.GONE, binding.bannerContainer.getVisibility());
        activity.loadBannerAd();
        assertEquals(View.GONE, binding.bannerContainer.getVisibility());

        // Second case: a ready interstitial is shown first and premium waits until it is
        // dismissed, which also empties the backup slot.
        MainActivity.isPremium = false;
        ReadyInterstitial ad = new ReadyInterstitial();
        activity.interstitialAdBackup = ad;
        tap(binding.watchAdButton);
        assertEquals(1, ad.shown);
        assertFalse(MainActivity.isPremium);
        ad.callback.onAdDismissedFullScreenContent();
        assertTrue(MainActivity.isPremium);
        assertNull(activity.interstitialAdBackup);
    }

    @Test
    public void interstitialPacingFollowsTheContentsSettings() {
        MainActivity activity = launch();
        // Waits until the loaded content has set adFrequency to 3.
        waitUntil("content", () -> MainActivity.adFrequency == 3);
        ReadyInterstitial ad = new ReadyInterstitial();
        activity.interstitialAdBackup = ad;
        // The maximum interval and a zero gap leave only the call count deciding, so calls 1 and 2
        // show nothing and call 3 shows the ad.
        MainActivity.adIntervalMillis = Integer.MAX_VALUE;
        MainActivity.minAdGapMillis = 0;
        activity.maybeShowInterstitial();
        activity.maybeShowInterstitial();
        assertEquals(0, ad.shown);
        activity.maybeShowInterstitial();
        assertEquals(1, ad.shown);
        ad.callback.onAdDismissedFullScreenContent();
        // Unlike the watch-ad button, a paced interstitial never grants premium.
        assertFalse(MainActivity.isPremium);

        // Within the minimum gap nothing shows, whatever the count.
        activity.interstitialAdBackup = ad;
        MainActivity.minAdGapMillis = Integer.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            activity.maybeShowInterstitial();
        }
        assertEquals(1, ad.shown);
    }

    @Test
    public void rewardWithoutAnAdIsGrantedAtOnce() {
        MainActivity activity = launch();
        idle();
        // No rewarded ad is loaded here, so the reward path without an ad is the one taken.
        assertNull(activity.rewardedAd);
        // events[0] records the reward and events[1] that onAdClosed got this activity; both are
        // set before showRewardedAd returns.
        boolean[] events = new boolean[2];
        activity.showRewardedAd(new AdCallback() {
            @Override
            public void onRewardEarned() {
                events[0] = true;
            }

            @Override
            public void onAdClosed(androidx.appcompat.app.AppCompatActivity closedActivity) {
                events[1] = closedActivity == activity;
            }
        });
        assertTrue(events[0] && events[1]);
    }

    @Test
    public void premiumPurchaseShowsThePriceAndEndsUnpaid() {
        // Registers the premium product and its price before launch, so the price query made at
        // start can return it.
        StoreClient.addProduct("premium", "1,99 €");
        MainActivity activity = launch();
        idle();
        assertEquals("1,99 €", activity.priceText);
        waitUntil("title menu", () -> activity.getBinding().menuPanel.isShown());
        tap(activity.getBinding().premiumButton);
        idle();
        assertFalse(MainActivity.isPremium);
        // The purchase ends without premium, and the only trace of why is the BillingWrapper log
        // line containing "unpaid".
        assertTrue(ShadowLog.getLogsForTag("BillingWrapper").stream().anyMatch(log -> log.msg.contains("unpaid")));
    }

    @Test
    public void backOnTheMenuOffersExitWithTheNativeAdAndContinueClosesIt() {
        MainActivity activity = enterApp();
        ActivityMainBinding binding = activity.getBinding();
        // Delivers a native ad straight through ConsentAndAdCallback; adsLoaded stays false after
        // that.
        new ConsentAndAdCallback(activity, 0).onNativeAdLoaded(new NativeAd() {
        });
        assertFalse(activity.adsLoaded);
        // A dummy child in the ad view lets the zero child count after Continue show that the
        // overlay cleared it.
        binding.nativeAdContainer.adView.addView(new View(activity));

        // Back on the menu opens the exit overlay with the native ad; Continue hides it, empties
        // the ad view, sets adsLoaded and drops the native ad.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, binding.adOverlay.getVisibility());
        assertEquals(View.VISIBLE, binding.nativeAdContainer.getVisibility());
        tap(binding.exitCancelButton);
        assertEquals(View.GONE, binding.adOverlay.getVisibility());
        assertEquals(0, binding.nativeAdContainer.adView.getChildCount());
        assertTrue(activity.adsLoaded);
        assertNull(activity.nativeAd);
    }
}
