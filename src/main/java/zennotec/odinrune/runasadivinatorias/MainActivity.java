/*
 * Hosts every screen and overlay of the app and holds the process-wide state that the fragments
 * read through static fields. onCreate wires everything in order: the crash handler, the sound
 * players and the notification channel. Then comes either the timed intro or a direct jump to the
 * menu, the config load raced against a 10 s timeout, and the overlay buttons. Consent, billing
 * and the three ad formats come last. hideTitleScreen dismisses the title and cancels the intro's
 * pending steps; saved state and skipSplash keep it dismissed across recreation. Ads are gated by
 * isPremium and consent, and interstitials also by the pacing fields.
 */
package zennotec.odinrune.runasadivinatorias;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ads.PreviewSlideshow;
import app.dispatch.TaskRunnable;
import app.iap.BillingConnector;
import app.media.ActivityHolder;
import app.media.AdInitCompleteListener;
import app.media.AnimationStartRunnable;
import app.media.ArticleData;
import app.media.BillingCallback;
import app.media.ConfigLoaderRunnable;
import app.media.ConsentAndAdCallback;
import app.media.CrashRestartHandler;
import app.media.DialogCancelListener;
import app.media.DialogDismissListener;
import app.media.InterstitialCallback;
import app.media.LinkWebViewClient;
import app.media.MainButtonClickListener;
import app.media.MainUiTask;
import app.media.MusicDownloader;
import app.media.NotificationHelper;
import app.media.PlayButtonClickListener;
import app.media.ScaleTouchListener;
import app.media.ShareClickListener;
import app.media.StartupTaskRunnable;
import app.media.Wallpaper;
import app.media.WallpaperCategory;
import databinding.ActivityMainBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import runtime.ValueHolder;
import runtime.LoadState;

/**
 * The app's one activity: the title screen over the nav host of the rune, article and wallpaper
 * screens, the start-up sync with the backend, consent, ads, premium, rating, sharing and the
 * overlays around them.
 */
public class MainActivity extends AppCompatActivity {
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
    private static final String NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    /**
     * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long RATING_PAUSE_MILLIS = 24L * 60 * 60 * 1000;

    /** The article being opened or read. */
    public static ArticleData currentArticle;
    public static boolean isPremium;
    public static boolean hasSharedReading;
    /**
     * Only the value "menu" changes what back does, in onBackPressed.
     */
    public static String currentScreen = "";
    /** Set before a wallpaper is applied, which may recreate the activity: the intro is skipped. */
    public static boolean skipSplash;
    /**
     * Set by showMenuButtons; cleared when a fresh title starts.
     */
    public static boolean menuShown;
    public static boolean menuActive;
    public static int displayAdsInCards;
    public static boolean wallpapersAvailableForDownload;
    /** Blur radius and scale of the blurred overlays. */
    public static float blurRadius = 25f;
    /**
     * At a scale of 0.4, a picture 1080 pixels wide is blurred at 432 pixels, so the radius
     * spreads over a larger share of the image.
     */
    public static float blurScale = 0.4f;
    /** Tag of this app's own wallpaper category. */
    public static final String RUNE_TAG = "runas";
    /** Articles, wallpapers and wallpaper categories from the backend's content. */
    public static ArrayList<ArticleData> articleList = new ArrayList<>();
    public static ArrayList<Wallpaper> wallpaperList = new ArrayList<>();
    public static ArrayList<WallpaperCategory> wallpaperCategories = new ArrayList<>();
    /** The menu's slideshow. */
    public static PreviewSlideshow slideshow;
    /** Interstitial pacing from the content: interval and gap in milliseconds, every n-th call. */
    public static int adIntervalMillis;
    /**
     * With all three at zero, every call is due and no gap applies, so any loaded interstitial
     * shows at once; an adFrequency of 0 counts as 1.
     */
    public static int minAdGapMillis;
    public static int adFrequency;

    private ActivityMainBinding binding;
    private boolean soundPlaying;
    /**
     * Kept across recreation through onSaveInstanceState. showMenuButtons checks it, so a late
     * menu fade-in never appears over a dismissed title.
     */
    private boolean titleDismissed;
    /**
     * Main-thread handler for the config timeout, also handed to the config loader thread.
     * hideTitleScreen leaves it alone, unlike titleHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The title's own delayed steps, dropped when the title is dismissed. */
    private final Handler titleHandler = new Handler(Looper.getMainLooper());
    private AdView bannerView;
    /**
     * Counts every maybeShowInterstitial call for the every-n-th rule, including calls made while
     * no ad was loaded.
     */
    private int interstitialCalls;
    /**
     * Starts at creation, so the first interstitial also waits out minAdGapMillis; for example, a
     * gap of 60,000 ms blocks any interstitial in the first minute.
     */
    private long lastInterstitialMillis = System.currentTimeMillis();

    public MediaPlayer soundPlayer;
    public MediaPlayer clickPlayer;
    public MediaPlayer ambientPlayer;
    public int clickCount;
    public int selectedRune;
    public boolean sharePending;
    public boolean fallbackShown;
    public boolean adsLoaded;
    public NativeAd nativeAd;
    public ConsentInformation consentInformation;
    public Menu optionsMenu;
    public InterstitialAd interstitialAdBackup;
    public RewardedAd rewardedAd;
    /** The reward that a wallpaper unlock waits for. */
    public AdCallback billingHelper;
    public BillingConnector iapConnector;
    /**
     * The single product id that the BillingConnector is built with.
     */
    public String premiumKey = "premium";
    public String priceText = "";
    /** The privacy item's title once a consent form is known to exist (ConsentAndAdCallback). */
    public String privacyTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so that a crash anywhere later, on any thread without its own handler,
        // reaches CrashRestartHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // MediaPlayer.create returns null when it fails, so these three fields can be null.
        soundPlayer = MediaPlayer.create(this, R.raw.card_draw1);
        clickPlayer = MediaPlayer.create(this, R.raw.card_draw2);
        ambientPlayer = MediaPlayer.create(this, R.raw.card_draw3);

        // Notification channels exist from API 26 on; older systems skip this step.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationHelper.createChannel();
            NotificationHelper.setChannelDescription(channel);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // A recreated activity (rotation, a wallpaper set) keeps the user where they were.
        if (skipSplash || (savedInstanceState != null && savedInstanceState.getBoolean("titleDismissed"))) {
            skipSplash = false;
            showMainMenu();
        } else {
            // This title's menu has not shown yet: no rating prompt over it.
            menuShown = false;
            binding.introOverlay.setOnClickListener(new PlayButtonClickListener(this, AnimationUtils.loadAnimation(this, R.anim.logo_up), 2));
            binding.introView.setOnClickListener(new MainButtonClickListener(this, 18));
            // The intro's steps are timed from creation: fade-ins at 800 and 1100 ms, and step 1
            // at 5000 ms. All of them go on titleHandler, so hideTitleScreen drops any that have
            // not run yet.
            titleHandler.postDelayed(new AnimationStartRunnable(this, AnimationUtils.loadAnimation(this, R.anim.fade_in), 0), 800);
            titleHandler.postDelayed(new AnimationStartRunnable(this, AnimationUtils.loadAnimation(this, R.anim.fade_in), 1), 1100);
            titleHandler.postDelayed(new StartupTaskRunnable(this, 1), 5000);
        }

        // The config answer and the timeout share one state, so the menu is shown once.
        LoadState state = new LoadState();
        TaskRunnable timeout = new TaskRunnable(state, this, 9);
        // The timeout is queued before the thread starts, so it is in place whatever the thread
        // does. The thread receives the timeout, the handler and the state.
        handler.postDelayed(timeout, 10000);
        new Thread(new ConfigLoaderRunnable(handler, timeout, this, state)).start();
        // The content stays for the process: a recreated activity does not add it again.
        if (articleList.isEmpty()) {
            // Run directly on the main thread, not posted, so the content is filled before
            // onCreate goes on.
            new StartupTaskRunnable(this, 6).run();
        }

        // The numbers are MainButtonClickListener action codes, and each button also gets the
        // pressed-scale touch effect. Code 18, set on introView above, has no such effect.
        setClick(binding.exitButton, 0);
        setClick(binding.noticeCloseButton, 1);
        setClick(binding.ratingStar1, 2);
        setClick(binding.ratingStar2, 3);
        setClick(binding.ratingStar3, 4);
        setClick(binding.ratingStar4, 5);
        setClick(binding.ratingStar5, 6);
        setClick(binding.ratingNeverButton, 7);
        setClick(binding.ratingLaterButton, 8);
        setClick(binding.ratingRateButton, 9);
        setClick(binding.watchAdButton, 10);
        setClick(binding.premiumButton, 12);
        setClick(binding.privacySaveButton, 15);
        setClick(binding.startButton, 16);
        setClick(binding.privacyCloseButton, 17);
        binding.titlePrivacyButton.setOnClickListener(v -> binding.privacyPanel.setVisibility(View.VISIBLE));
        // The exit overlay's cancel button shares the config LoadState with the timeout and the
        // loader.
        binding.exitCancelButton.setOnClickListener(new PlayButtonClickListener(this, state, 1));
        binding.privacyButton.setOnClickListener(v -> {
            // The button is disabled and dimmed while the form loads, so repeated taps do not
            // request it again.
            v.setEnabled(false);
            v.setAlpha(0.5f);
            binding.privacyProgress.startLoading();
            UserMessagingPlatform.showPrivacyOptionsForm(this, new BillingCallback(this));
        });
        binding.privacyWebView.setWebViewClient(new LinkWebViewClient());
        // The policy is bundled HTML with no base URL; its links go through LinkWebViewClient, as
        // the article's do.
        binding.privacyWebView.loadDataWithBaseURL(null, getString(R.string.privacy_policy_html), "text/html", "utf-8", null);

        MobileAds.initialize(this, new AdInitCompleteListener());
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The start-up consent check, with its retry dialog.
        loadConsent(true);
        // Built with the one premium product; purchases are reported to ActivityHolder.
        iapConnector = new BillingConnector(this, Collections.singletonList(premiumKey));
        iapConnector.addPurchaseListener(new ActivityHolder(this));
        loadRewardedAd();
        loadInterstitial();
        adsLoaded = true;
        setupExitDialog();

        String message = getIntent().getStringExtra("message");
        if (message != null) {
            // An intent with a "message" extra opens that message at once through MainUiTask.
            new MainUiTask(this, message, 0).run();
        }
        // The bar names the screen shown (its label); the screens that set their own title do so
        // once their view is made.
        ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController()
                .addOnDestinationChangedListener((controller, destination, arguments) -> {
                    // A destination without a label leaves the previous title in place.
                    if (destination.getLabel() != null) {
                        getSupportActionBar().setTitle(destination.getLabel());
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a recreated activity skips the intro once the title was
        // dismissed.
        outState.putBoolean("titleDismissed", titleDismissed);
    }

    private void setClick(View view, int action) {
        view.setOnTouchListener(new ScaleTouchListener(3));
        view.setOnClickListener(new MainButtonClickListener(this, action));
    }

    public ActivityMainBinding getBinding() {
        return binding;
    }

    public String getStringByName(String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) throws
        // Resources.NotFoundException. For example, "shareres" must exist as a string resource.
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    /** The stored value, or -1 when the key was never set. */
    public float getFloatPref(String key) {
        return preferences().getFloat(key, -1f);
    }

    public void setFloatPref(float value, String key) {
        // apply writes in the background. The arguments come value first, then key.
        preferences().edit().putFloat(key, value).apply();
    }

    private SharedPreferences preferences() {
        // One private file, "prefs", holds the rating floats and the favourites.
        return getSharedPreferences("prefs", MODE_PRIVATE);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** The busy indicator: shown while a network or image job runs. */
    public boolean isSoundPlaying() {
        return soundPlaying;
    }

    public void setSoundPlaying(boolean busy) {
        soundPlaying = busy;
        binding.progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public void addAnimToBtn(View view) {
        view.setOnTouchListener(new ScaleTouchListener(1));
    }

    public void addAnimToBtnShare(View view) {
        view.setOnTouchListener(new ScaleTouchListener(2));
    }

    public void addCardToFav(String entry) {
        // The set returned by getStringSet must not be changed, so it is copied first; writing a
        // new set also makes the change stick. A duplicate entry leaves the set as it was but
        // still shows the toast.
        Set<String> favourites = new HashSet<>(preferences().getStringSet("favs", Collections.emptySet()));
        favourites.add(entry);
        preferences().edit().putStringSet("favs", favourites).apply();
        showToast(getString(R.string.fav_added));
    }

    /** Downloads url into filesDir/musica/fileName off the main thread; onResult gets true or false. */
    public void loadAsyncData(Context context, String url, String fileName, Function1 onProgress, Function1 onResult, Function1 onError) {
        // On failure the error callback runs before onResult(false), so onResult always comes
        // last, whether the download succeeds or fails.
        MusicDownloader downloader = new MusicDownloader(url, this, fileName, onProgress,
                () -> {
                    onResult.invoke(true);
                    return Unit.INSTANCE;
                },
                failedUrl -> {
                    onError.invoke(failedUrl);
                    onResult.invoke(false);
                    return Unit.INSTANCE;
                });
        // GlobalScope is not tied to this activity, so the download keeps running on an IO thread
        // until it ends, even if the activity is gone.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> downloader.download(continuation));
    }

    // Sharing

    public void shareApp() {
        // The shared text is the localized "shareres" line followed by this app's store page
        // address.
        String text = getStringByName("shareres") + " https://play.google.com/store/apps/details?id=" + getPackageName();
        ValueHolder dialogRef = new ValueHolder();
        // The row index i goes to ShareClickListener; the last row, the generic share title, has
        // index 5.
        String[] targets = {"WhatsApp", "Messenger", "Instagram", "Telegram", "Snapchat", getString(R.string.share_title)};
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.75 this is 44.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < targets.length; i++) {
            TextView target = new TextView(this);
            target.setText(targets[i]);
            target.setPadding(padding, padding, padding, padding);
            target.setOnClickListener(new ShareClickListener(this, text, dialogRef, i));
            list.addView(target);
        }
        // The dialog is stored after show returns. A row tap comes later, on the main thread, so
        // the listener always finds it set.
        dialogRef.value = new AlertDialog.Builder(this).setTitle(R.string.shareAppTitle).setView(list).show();
    }

    public static void shareTextSimple(MainActivity activity, String text, ValueHolder dialogRef, String packageName) {
        // Closes the picker dialog first, when one is held.
        if (dialogRef.value != null) {
            ((Dialog) dialogRef.value).dismiss();
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // An empty package name goes straight to the system chooser. A named app that cannot take
        // the intent also falls back to the chooser.
        if (!packageName.isEmpty()) {
            try {
                activity.startActivity(new Intent(send).setPackage(packageName));
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.shareAppTitle)));
    }

    public static void shareTextToPackage(MainActivity activity, String text, ValueHolder dialogRef, String firstPackage, String secondPackage) {
        // The first of the two packages that has a launch intent gets the text. For example, if
        // only the second is installed, it is used; with neither, the chooser opens.
        for (String packageName : new String[]{firstPackage, secondPackage}) {
            if (activity.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                shareTextSimple(activity, text, dialogRef, packageName);
                return;
            }
        }
        shareTextSimple(activity, text, dialogRef, "");
    }

    // Title screen and overlays

    /** The title's waiting ends: its menu shows (unless the title is already gone). */
    public static void showMenuButtons(MainActivity activity) {
        ActivityMainBinding binding = activity.getBinding();
        // The waiting and fallback views are hidden and menuShown is set even when the title is
        // gone; only the menu fade-in is skipped.
        if (!activity.titleDismissed) {
            binding.menuPanel.setVisibility(View.VISIBLE);
            binding.menuPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        }
        binding.waitingView.setVisibility(View.GONE);
        binding.fallbackView.setVisibility(View.GONE);
        menuShown = true;
    }

    public void hideTitleScreen() {
        titleDismissed = true;
        // A null token removes every pending runnable and message on titleHandler, which means all
        // remaining intro steps.
        titleHandler.removeCallbacksAndMessages(null);
        View[] layers = {binding.titleLayer, binding.introBackground, binding.introOverlay, binding.introLogo, binding.introView,
                binding.socialIcon1, binding.socialIcon2, binding.loadingOverlay, binding.menuPanel};
        for (View layer : layers) {
            // Animations are cleared first, because a view that is still animating can stay drawn
            // after being set to GONE.
            layer.clearAnimation();
            layer.setVisibility(View.GONE);
        }
    }

    public void showMainMenu() {
        // The title layers go first, then the menu bar shows.
        hideTitleScreen();
        binding.menuBar.setVisibility(View.VISIBLE);
    }

    /** Closes the message overlay that MainUiTask opened. */
    public static void hideLoadingView(MainActivity activity) {
        ActivityMainBinding binding = activity.getBinding();
        binding.blurView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
        binding.blurView.setVisibility(View.GONE);
        // closeButton and closeIcon are disabled, so the closing overlay takes no further taps.
        binding.closeButton.setEnabled(false);
        binding.closeIcon.setEnabled(false);
    }

    public void showChangesSavedDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.changes_saved)
                .setPositiveButton(android.R.string.ok, new DialogCancelListener(this))
                .setNegativeButton(android.R.string.cancel, new DialogDismissListener(0))
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the exit overlay if it is open, opens it on the menu screen, and otherwise
        // goes back as usual. The native ad area shows only when an ad has loaded.
        if (binding.adOverlay.getVisibility() == View.VISIBLE) {
            binding.adOverlay.setVisibility(View.GONE);
        } else if ("menu".equals(currentScreen)) {
            binding.adOverlay.setVisibility(View.VISIBLE);
            if (nativeAd != null) {
                binding.nativeAdContainer.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        optionsMenu = menu;
        // When privacyTitle is already known, the privacy item is titled and shown; otherwise it
        // stays as the menu resource defines it.
        if (privacyTitle != null) {
            menu.findItem(R.id.menu_item_privacy).setTitle(privacyTitle).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_privacy) {
            binding.privacyPanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.menu_item_runes) {
            // The runes list needs no backend content, so it opens at once.
            navigate(R.id.listaFragment);
        } else if (id == R.id.menu_item_articles) {
            navigateWithContent(articleList, R.id.articlesFragment);
        } else if (id == R.id.menu_item_wallpapers) {
            navigateWithContent(wallpaperList, R.id.wallpapersFragment);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** The articles and wallpapers screens show the backend's content, so they wait for it. */
    private void navigateWithContent(ArrayList<?> content, int destination) {
        // An empty list means the content has not loaded, so a toast shows instead of the screen.
        if (content.isEmpty()) {
            showToast(getString(R.string.warningSetupConfig));
        } else {
            navigate(destination);
        }
    }

    private void navigate(int destination) {
        // The title is dismissed first, so navigating from the options menu never leaves it over
        // the new screen.
        showMainMenu();
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(destination);
    }

    // Rating

    public void setRating(int rating) {
        selectedRune = rating;
        View[] stars = {binding.ratingStar1, binding.ratingStar2, binding.ratingStar3, binding.ratingStar4, binding.ratingStar5};
        for (int i = 0; i < stars.length; i++) {
            // Example: rating 2 shows stars 1 and 2 at full alpha and stars 3 to 5 at 0.4. The
            // value is stored in selectedRune.
            stars[i].setAlpha(i < rating ? 1f : 0.4f);
        }
    }

    /** Asks for a rating unless the user rated or refused, or chose "later" less than a day ago. */
    public void maybeShowRatingPrompt() {
        // Any stored value counts, since getFloatPref gives -1 only for an unset key.
        if (getFloatPref("mrated") != -1f || getFloatPref("rated") != -1f) {
            return;
        }
        float lastAsked = getFloatPref("lastrated");
        // lastrated holds milliseconds. For example, if the user was asked 20 hours ago, that is
        // within 86,400,000 ms, so no prompt shows.
        if (lastAsked != -1f && System.currentTimeMillis() - lastAsked <= RATING_PAUSE_MILLIS) {
            return;
        }
        binding.ratingOverlay.setVisibility(View.VISIBLE);
        binding.ratingPanel.setVisibility(View.VISIBLE);
        binding.ratingOverlay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        binding.ratingPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
    }

    // Consent and ads

    /** full: the start-up flow with its retry dialog; otherwise the quiet check after the privacy panel. */
    public void loadConsent(boolean full) {
        // A failed retry leaves the consent panel showing; it is closed first so that
        // ConsentAndAdCallback can show it again with its Retry button, or give up.
        consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                new ConsentAndAdCallback(this, full ? 1 : 0), error -> {
                    binding.consentPanel.setVisibility(View.GONE);
                    // full picks kind 1 for the success listener and kind 2 here; the quiet check
                    // uses kind 0 for both.
                    new ConsentAndAdCallback(this, full ? 2 : 0).onConsentInfoUpdateFailure(error);
                });
    }

    public void checkConsentAndAds() {
        // canRequestAds reflects the consent gathered so far.
        if (consentInformation.canRequestAds()) {
            loadBannerAd();
        } else {
            hideAdBanner();
        }
    }

    public void loadBannerAd() {
        if (isPremium) {
            return;
        }
        // Showing a banner also closes the consent panel.
        binding.consentPanel.setVisibility(View.GONE);
        // The AdView is made and added to the container only once; later calls reuse it and just
        // request a new ad.
        if (bannerView == null) {
            bannerView = new AdView(this);
            bannerView.setAdUnitId(BANNER_ID);
            bannerView.setAdSize(AdSize.BANNER);
            binding.bannerContainer.addView(bannerView);
        }
        binding.bannerContainer.setVisibility(View.VISIBLE);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public void hideAdBanner() {
        binding.bannerContainer.setVisibility(View.GONE);
    }

    public void onPremiumActivated() {
        // isPremium is static, so it holds for the whole process. The banner is only hidden, not
        // removed.
        isPremium = true;
        hideAdBanner();
    }

    public void setupExitDialog() {
        if (!isPremium) {
            // Premium users get no native ad request; a loaded ad is handed to
            // ConsentAndAdCallback kind 0.
            new com.google.android.gms.ads.AdLoader.Builder(this, NATIVE_ID)
                    .forNativeAd(new ConsentAndAdCallback(this, 0))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    public void loadInterstitial() {
        InterstitialAd.load(this, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAdBackup = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // A failed load clears the field, so maybeShowInterstitial requests another ad on
                // its next call.
                interstitialAdBackup = null;
            }
        });
    }

    /** Interstitial pacing: every adFrequency-th call or after adIntervalMillis, never within minAdGapMillis. */
    public void maybeShowInterstitial() {
        if (isPremium) {
            return;
        }
        // Counted before the load check, so calls made while no ad was ready still move toward the
        // n-th call.
        interstitialCalls++;
        if (interstitialAdBackup == null) {
            loadInterstitial();
            return;
        }
        long sinceLast = System.currentTimeMillis() - lastInterstitialMillis;
        // Math.max keeps an adFrequency of 0 from dividing by zero. Example, with frequency 3,
        // interval 300,000 ms and gap 60,000 ms: the third call, 90 s after the last ad, is due by
        // count and past the gap, so the ad shows. The fifth call, 40 s after that, is neither due
        // nor past the gap.
        boolean due = interstitialCalls % Math.max(1, adFrequency) == 0 || sinceLast >= adIntervalMillis;
        if (due && sinceLast >= minAdGapMillis) {
            showInterstitialIfReady();
        }
    }

    public void showInterstitialIfReady() {
        if (!isPremium && interstitialAdBackup != null) {
            // The time is taken when the ad is shown, which starts the next gap.
            lastInterstitialMillis = System.currentTimeMillis();
            interstitialAdBackup.setFullScreenContentCallback(new InterstitialCallback(this, 1));
            interstitialAdBackup.show(this);
        }
    }

    public void loadRewardedAd() {
        RewardedAd.load(this, REWARDED_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                rewardedAd = null;
            }
        });
    }

    /** Without a loaded ad the reward is granted at once, as the "watch a video" button does. */
    public void showRewardedAd(AdCallback callback) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            callback.onRewardEarned();
            callback.onAdClosed(this);
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Each ad is shown only once, so it is cleared on dismissal and the next one is
                // requested. A user who closes early gets onAdClosed without onRewardEarned.
                rewardedAd = null;
                callback.onAdClosed(MainActivity.this);
                loadRewardedAd();
            }
        });
        // The reward listener fires only when the user earns the reward, which may come before the
        // dismissal callback above.
        ad.show(this, reward -> callback.onRewardEarned());
    }
}
