/*
 * Base for the app's Robolectric tests. Before each test it makes sure a single static
 * BackendServer is running, points the wicca.backend property at its port, and gives every
 * MediaPlayer source a fixed media length. It also turns off the consent form and its failures and
 * clears the static fields that outlive an activity. The helpers launch the activity, tap and pick
 * only what a user could, and poll the main looper until work finished on other threads has
 * landed.
 */
package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.google.android.ump.ConsentInformation;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import app.ui.CardAdapter;
import audio.BackgroundMusic;
import backend.BackendServer;

/**
 * Shared set-up of the app's tests: the backend stand-in on this machine (wicca.backend), media
 * info for the players, the app's process-wide state reset, and the crash handler put back.
 */
public abstract class AppTestSupport {
    protected static BackendServer backend;
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void setUpApp() throws Exception {
        // The server is static and started only once, then shared by every test in the JVM. The
        // property is rebuilt each time from port(), not from the argument.
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("wicca.backend", "http://127.0.0.1:" + backend.port());
        // Saved so that restoreCrashHandler can undo the CrashRestartHandler installed by
        // launching the activity.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Every data source reports a 400 ms duration with no preparation delay, so players
        // prepare without real media. Tests that need longer tracks replace this provider.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ConsentInformation.setFormRequired(false);
        ConsentInformation.failNextUpdates(0);
        // These statics survive from one activity to the next. Without this reset a test would see
        // the lists, flags, screen name and music instance left by the test before it.
        MainActivity.articleList.clear();
        MainActivity.wallpaperList.clear();
        MainActivity.wallpaperCategories.clear();
        MainActivity.slideshow = null;
        MainActivity.currentArticle = null;
        MainActivity.isPremium = false;
        MainActivity.skipSplash = false;
        MainActivity.menuShown = false;
        MainActivity.menuActive = false;
        MainActivity.displayAdsInCards = 0;
        MainActivity.wallpapersAvailableForDownload = false;
        MainActivity.currentScreen = "";
        MenuFragment.cachedAppsJson = "";
        MenuFragment.selectedApp = "";
        CardAdapter.counter = 0;
        BackgroundMusic.instance = null;
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** Starts the app as the launcher does. */
    protected static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Starts the app and taps Start once the title's menu shows: the rune menu is on screen. */
    protected static MainActivity enterApp() {
        MainActivity activity = launch();
        // The start button is tapped only once the menu panel shows, because tap refuses hidden
        // views.
        waitUntil("title menu", () -> activity.getBinding().menuPanel.isShown());
        tap(activity.getBinding().startButton);
        // Idling runs the navigation that the tap queued.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a view as a user can: only one that shows and is enabled. */
    protected static void tap(View view) {
        assertTrue("tapped a view that is hidden or disabled", view.isShown() && view.isEnabled());
        view.performClick();
    }

    /** Picks an item of the action bar's menu as a user can: only a visible one. */
    protected static void pick(MainActivity activity, int itemId) {
        MenuItem item = activity.optionsMenu.findItem(itemId);
        assertTrue("picked a hidden menu item", item.isVisible());
        // Calls onOptionsItemSelected directly, as the framework would after a tap, using the menu
        // the activity kept in optionsMenu.
        activity.onOptionsItemSelected(item);
    }

    /** The activity's window drawn into a bitmap (real pixels under GraphicsMode NATIVE). */
    protected static Bitmap picture(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        return picture;
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Polls for at most 15 s of wall time. Each round drains the main looper, checks the
        // condition, then sleeps 10 ms so background threads can post results. A reply posted
        // after 30 ms, for example, is seen on about the fourth round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The label names the awaited state in the failure message.
        fail("timed out waiting for " + what);
    }
}
