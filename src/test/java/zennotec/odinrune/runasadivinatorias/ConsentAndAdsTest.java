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
import android.view.View;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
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
        FullScreenContentCallback callback;
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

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
        ConsentInformation.failNextUpdates(1);
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        idle();
        assertEquals(View.VISIBLE, binding.consentPanel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(binding.consentButton.isEnabled());

        binding.consentButton.performClick();
        assertEquals(View.VISIBLE, binding.consentProgress.getVisibility());
        idle();
        assertEquals(View.GONE, binding.consentPanel.getVisibility());
        assertEquals(View.VISIBLE, binding.bannerContainer.getVisibility());

        ConsentInformation.failNextUpdates(3);
        MainActivity second = launch();
        for (int attempt = 0; attempt < 3; attempt++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (attempt < 2) {
                assertEquals(View.VISIBLE, second.getBinding().consentPanel.getVisibility());
                second.getBinding().consentButton.performClick();
            }
        }
        assertEquals(View.GONE, second.getBinding().consentPanel.getVisibility());
        assertEquals(View.VISIBLE, second.getBinding().bannerContainer.getVisibility());
    }

    @Test
    public void requiredConsentShowsTheFormAndThePrivacyItem() {
        ConsentInformation.setFormRequired(true);
        MainActivity activity = launch();
        activity.loadConsent(true);
        idle();
        assertTrue(activity.optionsMenu.findItem(R.id.menu_item_privacy).isVisible());
        assertEquals("Privacy Settings", activity.optionsMenu.findItem(R.id.menu_item_privacy).getTitle().toString());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, activity.consentInformation.getConsentStatus());
        assertEquals(View.VISIBLE, activity.getBinding().bannerContainer.getVisibility());
    }

    @Test
    public void privacyPanelOpensTheOptionsSavesAndCloses() {
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        binding.startButton.performClick();
        idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_privacy));
        assertEquals(View.VISIBLE, binding.privacyPanel.getVisibility());

        binding.privacyButton.performClick();
        assertFalse(binding.privacyButton.isEnabled());
        idle();
        assertTrue(binding.privacyButton.isEnabled());

        binding.privacySaveButton.performClick();
        idle();
        assertEquals(View.GONE, binding.privacyPanel.getVisibility());

        // Closing away from the title asks to confirm; OK checks consent again quietly.
        binding.privacyPanel.setVisibility(View.VISIBLE);
        binding.privacyCloseButton.performClick();
        assertEquals(View.GONE, binding.privacyPanel.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        activity.hideAdBanner();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, binding.bannerContainer.getVisibility());
        binding.privacyCloseButton.performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(second.isShowing());

        // A consent form that cannot be loaded leaves the app with its banner.
        activity.hideAdBanner();
        UserMessagingPlatform.loadConsentForm(activity, form -> { }, new ConsentFailureListener(activity));
        idle();
        assertEquals(View.VISIBLE, binding.bannerContainer.getVisibility());
    }

    @Test
    public void watchAdButtonActivatesPremiumWithOrWithoutAnInterstitial() {
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        idle();
        binding.watchAdButton.performClick();
        assertTrue(MainActivity.isPremium);
        assertEquals(View.GONE, binding.bannerContainer.getVisibility());
        activity.loadBannerAd();
        assertEquals(View.GONE, binding.bannerContainer.getVisibility());

        MainActivity.isPremium = false;
        ReadyInterstitial ad = new ReadyInterstitial();
        activity.interstitialAdBackup = ad;
        binding.watchAdButton.performClick();
        assertEquals(1, ad.shown);
        assertFalse(MainActivity.isPremium);
        ad.callback.onAdDismissedFullScreenContent();
        assertTrue(MainActivity.isPremium);
        assertNull(activity.interstitialAdBackup);
    }

    @Test
    public void interstitialPacingFollowsTheContentsSettings() {
        MainActivity activity = launch();
        waitUntil("content", () -> MainActivity.adFrequency == 3);
        ReadyInterstitial ad = new ReadyInterstitial();
        activity.interstitialAdBackup = ad;
        MainActivity.adIntervalMillis = Integer.MAX_VALUE;
        MainActivity.minAdGapSeconds = 0;
        activity.maybeShowInterstitial();
        activity.maybeShowInterstitial();
        assertEquals(0, ad.shown);
        activity.maybeShowInterstitial();
        assertEquals(1, ad.shown);
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(MainActivity.isPremium);

        // Within the minimum gap nothing shows, whatever the count.
        activity.interstitialAdBackup = ad;
        MainActivity.minAdGapSeconds = Integer.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            activity.maybeShowInterstitial();
        }
        assertEquals(1, ad.shown);
    }

    @Test
    public void rewardWithoutAnAdIsGrantedAtOnce() {
        MainActivity activity = launch();
        idle();
        assertNull(activity.rewardedAd);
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
        StoreClient.addProduct("premium", "1,99 €");
        MainActivity activity = launch();
        idle();
        assertEquals("1,99 €", activity.priceText);
        activity.getBinding().premiumButton.performClick();
        idle();
        assertFalse(MainActivity.isPremium);
        assertTrue(ShadowLog.getLogsForTag("BillingWrapper").stream().anyMatch(log -> log.msg.contains("unpaid")));
    }

    @Test
    public void backOnTheMenuOffersExitWithTheNativeAdAndContinueClosesIt() {
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        waitUntil("settings", () -> MainActivity.menuShown);
        binding.startButton.performClick();
        new ConsentAndAdCallback(activity, 0).onNativeAdLoaded(new NativeAd() {
        });
        assertFalse(activity.adsLoaded);
        binding.nativeAdContainer.adView.addView(new View(activity));

        activity.onBackPressed();
        assertEquals(View.VISIBLE, binding.adOverlay.getVisibility());
        assertEquals(View.VISIBLE, binding.nativeAdContainer.getVisibility());
        binding.exitCancelButton.performClick();
        assertEquals(View.GONE, binding.adOverlay.getVisibility());
        assertEquals(0, binding.nativeAdContainer.adView.getChildCount());
        assertTrue(activity.adsLoaded);
        assertNull(activity.nativeAd);
    }
}
