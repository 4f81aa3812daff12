/*
 * Runs the wallpaper screen end to end under Robolectric. It checks what the user sees, what the
 * backend object from AppTestSupport was asked for, and what reaches system services such as the
 * wallpaper manager and the media store. Every test starts the app through openWallpapers, which
 * stores the activity and the screen's binding in fields that the other helpers and assertions
 * then use. chooseRuneWallpaper and openViewer build on it to reach rune wallpaper 13, and the
 * unlock state is read back from the activity's float preferences named wp plus the id. Images,
 * network answers and navigation finish asynchronously, so each step waits with waitUntil or
 * advances the main looper by a set time before asserting.
 */
package zennotec.odinrune.runasadivinatorias;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.ui.WallpaperListAdapter;
import databinding.WallpapersBinding;

/** The wallpapers: categories, unlock, viewer, save and set, from the app's start. */
@RunWith(RobolectricTestRunner.class)
// A phone's height: Robolectric's default screen leaves the list under the carousel too short.
@Config(qualifiers = "w360dp-h780dp")
public class WallpapersTest extends AppTestSupport {
    private MainActivity activity;
    private WallpapersBinding views;

    @Before
    public void resetGlide() {
        // Glide keeps one instance for the whole process; tearing it down stops images held or
        // requests paused by an earlier test from carrying into this one.
        Glide.tearDown();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** How often the backend stand-in served this file. */
    private static int served(String file) {
        // Keys carry the files/ prefix the backend counts under, so served("wall_rune_fehu.png")
        // reads "files/wall_rune_fehu.png". A file never requested gives 0, which lets tests
        // compare a count before and after an action.
        return backend.requestCounts.getOrDefault("files/" + file, 0);
    }

    /** Starts the app and opens the wallpapers from the options menu once the content is in. */
    private RecyclerView openWallpapers() {
        activity = launch();
        // The menu is only picked once MainActivity's shared wallpaper list has content, so the
        // screen opens on loaded data.
        waitUntil("content", () -> !MainActivity.wallpaperList.isEmpty());
        pick(activity, R.id.menu_item_wallpapers);
        // Navigation completes asynchronously, so the destination is awaited before its binding is
        // read.
        waitUntil("wallpapers", () -> current() instanceof wallpapers);
        views = ((wallpapers) current()).getBinding();
        // Three laid-out children mean the Nature, Runes and Sea categories can be clicked by
        // position.
        waitUntil("categories", () -> views.wallpaperGrid.getChildCount() == 3);
        return views.wallpaperGrid;
    }

    private Object current() {
        // The nav host's primary navigation fragment is the destination currently on screen, which
        // is how tests tell which screen is up.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the rune category and taps its first wallpaper (id 13). */
    private void chooseRuneWallpaper(RecyclerView grid) {
        // Position 1 is the Runes category.
        grid.getChildAt(1).performClick();
        // A category click swaps the grid's adapter; two laid-out children mean both rune
        // wallpapers, 13 first and 14 second, are ready to tap.
        waitUntil("rune wallpapers", () -> grid.getAdapter() instanceof WallpaperListAdapter && grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.layout).performClick();
    }

    @Test
    public void categoriesOpenTheirWallpapersAndAChoiceShowsItsButton() {
        RecyclerView grid = openWallpapers();
        assertEquals("Nature", text(grid.getChildAt(0).findViewById(R.id.columnTitle)));
        assertEquals("Runes", text(grid.getChildAt(1).findViewById(R.id.columnTitle)));
        assertEquals("Sea", text(grid.getChildAt(2).findViewById(R.id.columnTitle)));
        assertEquals("Wallpaper collection", activity.getSupportActionBar().getTitle().toString());
        // Counted before the choice, so the last check proves that selecting a locked wallpaper
        // fetched only its normal image and never the HD one.
        int hd = served("wall_rune_fehu_hd.png");
        chooseRuneWallpaper(grid);
        assertEquals(View.VISIBLE, views.downloadLink.getVisibility());
        assertEquals("Watch a video", text(views.downloadText));
        // Waits until the normal image has been both served and drawn in the grid item.
        waitUntil("locked image", () -> served("wall_rune_fehu.png") > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals(hd, served("wall_rune_fehu_hd.png"));
    }

    @Test
    public void theScreenIsSecureOnlyWhileShown() {
        openWallpapers();
        int secure = WindowManager.LayoutParams.FLAG_SECURE;
        // The mask keeps just the secure bit, giving FLAG_SECURE while the wallpapers are shown
        // and 0 after going back to the menu.
        assertEquals(secure, activity.getWindow().getAttributes().flags & secure);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitUntil("menu", () -> current() instanceof MenuFragment);
        assertEquals(0, activity.getWindow().getAttributes().flags & secure);
    }

    @Test
    public void carouselShowsTheRuneWallpapersAndATapScrollsToOne() {
        openWallpapers();
        // The carousel holds the two rune wallpapers.
        assertEquals(2, views.carousel.getAdapter().getItemCount());
        waitUntil("carousel items", () -> views.carousel.getChildCount() == 2);
        views.carousel.getChildAt(1).findViewById(R.id.layout).performClick();
        // Two seconds of main-looper time let the scroll to the tapped item finish before the
        // selected position is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, views.carousel.getSelectedPosition());
        RotateLoading spinner = views.carousel.getChildAt(0).findViewById(R.id.loadingView);
        waitUntil("carousel image", () -> ((ImageView) views.carousel.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        // The first carousel item's spinner must have stopped once its image is drawn.
        assertFalse(spinner.isStart());
    }

    @Test
    public void aSlowImageShowsTheSpinnerUntilItArrives() {
        RecyclerView grid = openWallpapers();
        // Pausing Glide holds every image load, so the spinner can be observed while nothing
        // arrives.
        Glide.with(activity).pauseRequests();
        // Position 0 is Nature, which holds one wallpaper.
        grid.getChildAt(0).performClick();
        waitUntil("nature wallpaper", () -> grid.getAdapter() instanceof WallpaperListAdapter && grid.getChildCount() == 1);
        RotateLoading spinner = grid.getChildAt(0).findViewById(R.id.loadingView);
        // After 600 ms with loads held, the spinner must be running.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(spinner.isStart());
        Glide.with(activity).resumeRequests();
        // Resuming lets the held load finish, which must stop the spinner.
        waitUntil("image", () -> !spinner.isStart());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void lockedWallpaperWaitsForTheAdAndGivesTheButtonBack() {
        chooseRuneWallpaper(openWallpapers());
        views.downloadLink.performClick();
        // While waiting, a progress bar shows, the button is disabled and the activity plays a
        // sound.
        assertEquals(View.VISIBLE, views.progressBar.getVisibility());
        assertFalse(views.downloadLink.isEnabled());
        assertTrue(activity.isSoundPlaying());
        // Eleven seconds of looper time run past the wait for an ad. Afterwards the screen is back
        // as before the click, and the viewer has not opened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, views.progressBar.getVisibility());
        assertTrue(views.downloadLink.isEnabled());
        assertEquals(1f, views.downloadLink.getAlpha(), 0f);
        assertFalse(activity.isSoundPlaying());
        assertEquals(-1f, activity.getFloatPref("wp13"), 0f);
        assertEquals(View.INVISIBLE, views.blurView.getVisibility());
    }

    @Test
    public void aFilledAdUnlocksTheWallpaper() {
        chooseRuneWallpaper(openWallpapers());
        // This fake ad grants the reward and then reports its dismissal inside show. The dismissal
        // goes through the callback the app registered, so the app must set that callback before
        // calling show, or onClose is still null.
        activity.rewardedAd = new RewardedAd() {
            private FullScreenContentCallback onClose;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                onClose = callback;
            }

            @Override
            public void show(Activity shownIn, OnUserEarnedRewardListener onReward) {
                onReward.onUserEarnedReward(null);
                onClose.onAdDismissedFullScreenContent();
            }
        };
        views.downloadLink.performClick();
        waitUntil("viewer", () -> views.blurView.getVisibility() == View.VISIBLE);
        // The earned reward stores 1 in wp13, the same value openViewer sets directly.
        assertEquals(1f, activity.getFloatPref("wp13"), 0f);
        assertTrue(views.downloadLink.isEnabled());
        assertEquals(View.GONE, views.progressBar.getVisibility());
    }

    @Test
    public void unlockedWallpaperIsLoggedOnceAndOpensTheViewer() {
        // Both counts are taken before the viewer opens, so only this test's log entry and HD
        // download are measured.
        int logged = Collections.frequency(backend.loggedWallpaperIds, "13");
        int hd = served("wall_rune_fehu_hd.png");
        openViewer();
        assertEquals("Download", text(views.downloadText));
        // logwallpaper13 turns 1 once the id has been logged; the backend list must then hold
        // exactly one more "13".
        waitUntil("logged", () -> activity.getFloatPref("logwallpaper13") == 1f);
        assertEquals(logged + 1, Collections.frequency(backend.loggedWallpaperIds, "13"));
        waitUntil("images", () -> views.primaryImage.getDrawable() != null && views.secondaryImage.getDrawable() != null);
        // The viewer loads the HD file that the locked preview in the first test did not.
        assertTrue(served("wall_rune_fehu_hd.png") > hd);
        assertTrue(views.blurView.getBackground() instanceof BitmapDrawable);
        assertEquals(View.INVISIBLE, views.unlockHint.getVisibility());
        // applyIcon starts tinted; theOptionsChooseTheScreensAndNoneAsksForOne shows the tint
        // marks the home screen as chosen.
        assertNotNull(views.applyIcon.getImageTintList());

        // A click on btnSave hides the viewer; reopening it afterwards must not log wallpaper 13 a
        // second time.
        views.btnSave.performClick();
        assertEquals(View.INVISIBLE, views.blurView.getVisibility());
        views.downloadLink.performClick();
        waitUntil("viewer again", () -> views.blurView.getVisibility() == View.VISIBLE);
        // One second of looper time gives any second log request the chance to reach the backend
        // before the count is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(logged + 1, Collections.frequency(backend.loggedWallpaperIds, "13"));
    }

    @Test
    public void premiumOpensLockedWallpapersInHd() {
        RecyclerView grid = openWallpapers();
        // Premium is switched on after the screen opens but before the category is entered, so the
        // rune list is built for a premium user.
        MainActivity.isPremium = true;
        int hd = served("wall_rune_algiz_hd.png");
        grid.getChildAt(1).performClick();
        // With premium, the grid loads the HD image of wallpaper 14 straight away, unlike the
        // locked case in the first test.
        waitUntil("hd image", () -> served("wall_rune_algiz_hd.png") > hd);
        // Position 1 is wallpaper 14; the download button then opens the viewer without any ad.
        grid.getChildAt(1).findViewById(R.id.layout).performClick();
        views.downloadLink.performClick();
        waitUntil("viewer", () -> views.blurView.getVisibility() == View.VISIBLE);
        // The preference stays at the -1 the failed-ad test also leaves, so premium reached the
        // viewer without recording an unlock.
        assertEquals(-1f, activity.getFloatPref("wp14"), 0f);
    }

    /** Opens the viewer on the rune wallpaper 13, unlocked as a finished ad leaves it. */
    private void openViewer() {
        RecyclerView grid = openWallpapers();
        // 1 in wp13 is the state aFilledAdUnlocksTheWallpaper checks after a reward, so the
        // download button opens the viewer with no ad.
        activity.setFloatPref(1f, "wp13");
        chooseRuneWallpaper(grid);
        views.downloadLink.performClick();
        waitUntil("viewer", () -> views.blurView.getVisibility() == View.VISIBLE);
    }

    private Bitmap wallpaper(int which) {
        // Robolectric's shadow keeps the bitmap set for FLAG_SYSTEM (home) or FLAG_LOCK; null
        // means none was set for that screen.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(which);
    }

    /**
     * Native graphics make Bitmap.compress write real JPEG bytes, which the header check below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAddsAJpegToThePictures() {
        openViewer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes written to .../1, the Uri the test expects the insert into the images collection
        // to receive, are collected in out.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        views.btnShare.performClick();
        waitUntil("saved", () -> ShadowToast.showedToast("Image saved to your pictures"));
        // The first recorded insert holds the MediaStore entry the save created.
        ContentValues entry = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures", entry.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("wallpaper.+\\.jpg"));
        byte[] jpeg = out.toByteArray();
        // A JPEG starts with the bytes FF D8; requiring more than 100 bytes rules out a near-empty
        // file.
        assertTrue(jpeg.length > 100 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertFalse(activity.isSoundPlaying());
    }

    @Test
    public void setAppliesToHomeAndLockThenCloses() {
        openViewer();
        views.btnWallpaper.performClick();
        // Both screens are chosen when the viewer opens, so one set fills home and lock.
        waitUntil("set", () -> wallpaper(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(wallpaper(WallpaperManager.FLAG_LOCK));
        assertTrue(ShadowToast.showedToast("Wallpaper set"));
        assertTrue(MainActivity.skipSplash);
        assertFalse(activity.isSoundPlaying());
        views.btnSave.performClick();
        assertEquals(View.INVISIBLE, views.blurView.getVisibility());
    }

    @Test
    public void theOptionsChooseTheScreensAndNoneAsksForOne() {
        openViewer();
        // applyButton toggles the home screen off: the tint goes, and only the lock screen gets
        // the wallpaper.
        views.applyButton.performClick();
        assertNull(views.applyIcon.getImageTintList());
        views.btnWallpaper.performClick();
        waitUntil("lock set", () -> wallpaper(WallpaperManager.FLAG_LOCK) != null);
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));

        // downloadButton toggles the lock screen off too, leaving no screen chosen, so setting is
        // refused with a hint and plays no sound.
        views.downloadButton.performClick();
        views.btnWallpaper.performClick();
        assertTrue(ShadowToast.showedToast("Choose the home screen, the lock screen or both"));
        assertFalse(activity.isSoundPlaying());
        // Toggling home back on restores both its tint and its rounded background drawable.
        views.applyButton.performClick();
        assertNotNull(views.applyIcon.getImageTintList());
        assertEquals(R.drawable.materialroundedbutton3, shadowOf(views.applyButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void belowAndroid10SavingAsksForStorageFirst() {
        openViewer();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 28 sends saving down the pre-Android 10 path, which asks for
        // WRITE_EXTERNAL_STORAGE and writes into the public Pictures folder. The finally block
        // puts the real level back so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            views.btnShare.performClick();
            answerStorageRequest(PackageManager.PERMISSION_DENIED);
            assertTrue(ShadowToast.showedToast("Permissions to save the image not granted"));

            // Nothing is in this folder yet; the denied save added no file, and each granted save
            // adds one.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            views.btnShare.performClick();
            answerStorageRequest(PackageManager.PERMISSION_GRANTED);
            assertTrue(ShadowToast.showedToast("Wallpaper saved to your pictures"));
            assertEquals(1, pictures.list().length);
            List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
            // The newest broadcast asks the media scanner to index the new file.
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

            // With the permission already held, the save runs without a request and a second file
            // appears.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            views.btnShare.performClick();
            waitUntil("saved at once", () -> pictures.list().length == 2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Waits for the storage permission request and answers it as the system does for the user. */
    private void answerStorageRequest(int answer) {
        ShadowActivity shadow = shadowOf(activity);
        // The permission request shows up as an activity started for result, and it is awaited
        // before being answered.
        waitUntil("request", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The result carries the asked names and one answer per name, for example
        // [WRITE_EXTERNAL_STORAGE] with [PERMISSION_DENIED], under the keys a permission request
        // result uses.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer}));
    }
}
