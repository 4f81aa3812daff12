/*
 * Inflates activity_main with no parent and resolves every child view once by id, so the activity
 * uses typed fields instead of repeated findViewById calls. inflate is the only way to build it,
 * because the constructor is private and does all lookups eagerly. The fields cover the title
 * menu, loading and notice views, the reading panel, the rating prompt, the consent and privacy
 * panels, the ad overlay and the exit prompt. getRoot returns the inflated frame, which is still
 * detached; the caller has to attach it, for example as the activity's content view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import zennotec.odinrune.runasadivinatorias.BlurView;
import zennotec.odinrune.runasadivinatorias.NativeAdContainer;
import zennotec.odinrune.runasadivinatorias.R;
import zennotec.odinrune.runasadivinatorias.RotateLoading;

/**
 * View binding of activity_main, written by hand like the generated ones (there is no binding
 * generator in this build): the views that the activity and its helpers use.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final FrameLayout root;
    public final FragmentContainerView navHost;
    public final View menuBar;
    public final FrameLayout bannerContainer;
    public final View extraPanel;
    public final View activeSkus;
    public final View titleLayer;
    public final ImageView introBackground;
    public final ImageView introLogo;
    public final ImageView socialIcon1;
    public final ImageView socialIcon2;
    public final View menuPanel;
    public final View startButton;
    public final View titlePrivacyButton;
    public final View premiumButton;
    public final View watchAdButton;
    public final View loadingOverlay;
    public final View waitingView;
    public final View fallbackView;
    public final View introView;
    public final View noticeView;
    public final View noticeCloseButton;
    /**
     * Typed as ProgressBar rather than View, so callers can set progress without a cast.
     */
    public final ProgressBar progressBar;
    public final BlurView blurView;
    public final View readingPanel;
    public final TextView readingText;
    public final View closeButton;
    public final View closeIcon;
    public final View ratingOverlay;
    public final View ratingPanel;
    public final ImageView ratingStar1;
    public final ImageView ratingStar2;
    public final ImageView ratingStar3;
    public final ImageView ratingStar4;
    public final ImageView ratingStar5;
    public final View ratingNeverButton;
    public final View ratingLaterButton;
    public final View ratingRateButton;
    public final View consentPanel;
    public final View consentDialog;
    public final RotateLoading consentProgress;
    public final View consentButton;
    public final View privacyPanel;
    public final WebView privacyWebView;
    public final RotateLoading privacyProgress;
    public final View privacyButton;
    public final View privacySaveButton;
    public final View privacyCloseButton;
    public final View adOverlay;
    public final NativeAdContainer nativeAdContainer;
    public final View exitButton;
    public final View exitCancelButton;
    public final View introOverlay;

    /**
     * Every lookup runs here, once. findViewById returns null for an id that is not in this
     * layout, so a missing view does not fail now; it throws a NullPointerException at its first
     * use.
     */
    private ActivityMainBinding(FrameLayout root) {
        this.root = root;
        this.navHost = root.findViewById(R.id.nav_host_fragment);
        this.menuBar = root.findViewById(R.id.menuBar);
        this.bannerContainer = root.findViewById(R.id.bannerContainer);
        this.extraPanel = root.findViewById(R.id.extraPanel);
        this.activeSkus = root.findViewById(R.id.activeSkus);
        this.titleLayer = root.findViewById(R.id.titleLayer);
        this.introBackground = root.findViewById(R.id.introBackground);
        this.introLogo = root.findViewById(R.id.introLogo);
        this.socialIcon1 = root.findViewById(R.id.socialIcon1);
        this.socialIcon2 = root.findViewById(R.id.socialIcon2);
        // The field name differs from its id, titleMenuPanel, so search the layout for that id,
        // not for menuPanel.
        this.menuPanel = root.findViewById(R.id.titleMenuPanel);
        this.startButton = root.findViewById(R.id.startButton);
        this.titlePrivacyButton = root.findViewById(R.id.titlePrivacyButton);
        this.premiumButton = root.findViewById(R.id.premiumButton);
        this.watchAdButton = root.findViewById(R.id.watchAdButton);
        this.loadingOverlay = root.findViewById(R.id.loadingOverlay);
        this.waitingView = root.findViewById(R.id.waitingView);
        this.fallbackView = root.findViewById(R.id.fallbackView);
        this.introView = root.findViewById(R.id.introView);
        this.noticeView = root.findViewById(R.id.noticeView);
        this.noticeCloseButton = root.findViewById(R.id.noticeCloseButton);
        this.progressBar = root.findViewById(R.id.progressBar);
        // findViewById's generic result takes the field's type. If the layout puts a view of
        // another class under this id, the assignment throws ClassCastException here, not later.
        // The same holds for the RotateLoading, WebView and NativeAdContainer fields.
        this.blurView = root.findViewById(R.id.blurView);
        this.readingPanel = root.findViewById(R.id.readingPanel);
        this.readingText = root.findViewById(R.id.readingText);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.closeIcon = root.findViewById(R.id.closeIcon);
        this.ratingOverlay = root.findViewById(R.id.ratingOverlay);
        this.ratingPanel = root.findViewById(R.id.ratingPanel);
        // The five rating stars are separate fields in order, star 1 first. Code that walks them,
        // for example to fill the first n stars for a rating of n, must list the fields itself.
        this.ratingStar1 = root.findViewById(R.id.ratingStar1);
        this.ratingStar2 = root.findViewById(R.id.ratingStar2);
        this.ratingStar3 = root.findViewById(R.id.ratingStar3);
        this.ratingStar4 = root.findViewById(R.id.ratingStar4);
        this.ratingStar5 = root.findViewById(R.id.ratingStar5);
        this.ratingNeverButton = root.findViewById(R.id.ratingNeverButton);
        this.ratingLaterButton = root.findViewById(R.id.ratingLaterButton);
        this.ratingRateButton = root.findViewById(R.id.ratingRateButton);
        this.consentPanel = root.findViewById(R.id.consentPanel);
        this.consentDialog = root.findViewById(R.id.consentDialog);
        this.consentProgress = root.findViewById(R.id.consentProgress);
        this.consentButton = root.findViewById(R.id.consentButton);
        this.privacyPanel = root.findViewById(R.id.privacyPanel);
        this.privacyWebView = root.findViewById(R.id.privacyWebView);
        this.privacyProgress = root.findViewById(R.id.privacyProgress);
        this.privacyButton = root.findViewById(R.id.privacyButton);
        this.privacySaveButton = root.findViewById(R.id.privacySaveButton);
        this.privacyCloseButton = root.findViewById(R.id.privacyCloseButton);
        this.adOverlay = root.findViewById(R.id.adOverlay);
        this.nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
        this.exitButton = root.findViewById(R.id.exitButton);
        this.exitCancelButton = root.findViewById(R.id.exitCancelButton);
        this.introOverlay = root.findViewById(R.id.introOverlay);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the root gets no layout params from a parent and
        // stays detached. The cast requires the layout's root element to be a FrameLayout, or
        // inflate throws ClassCastException.
        return new ActivityMainBinding((FrameLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
