/*
 * Covers start-up: the intro overlay, the title screen with its start button, entering the menu,
 * and the content and settings MainActivity fetches from the test backend. Each test launches the
 * activity, through launch() or an ActivityController, and advances the main looper's clock with
 * idleFor, so delayed steps run on demand; waitUntil polls for work done on other threads. The
 * wicca.backend system property sets the backend address, pointing it at a closed port or a silent
 * socket to force failures. Results land in MainActivity's static fields, which the tests read
 * directly.
 */
package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import databinding.ActivityMainBinding;

/** Start-up: intro, title screen, entering the app, content sync and settings from the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void introAndTitleLeadIntoTheMenu() {
        MainActivity activity = launch();
        ActivityMainBinding binding = activity.getBinding();
        // By 1200 ms after launch both social icons are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.VISIBLE, binding.socialIcon1.getVisibility());
        assertEquals(View.VISIBLE, binding.socialIcon2.getVisibility());

        tap(binding.introOverlay);
        // Tapping the intro overlay hides it and its background, and the title menu then appears
        // with the loading overlay gone.
        assertEquals(View.GONE, binding.introOverlay.getVisibility());
        assertEquals(View.GONE, binding.introBackground.getVisibility());
        waitUntil("title menu", () -> binding.menuPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.loadingOverlay.getVisibility());
        // The title covers the screens behind it: without them its picture is the same.
        Bitmap title = picture(activity);
        // Native graphics mode renders real pixels, so if hiding the navigation host leaves the
        // picture unchanged, the title fully covers the screens behind it.
        binding.navHost.setVisibility(View.INVISIBLE);
        assertTrue(title.sameAs(picture(activity)));
        binding.navHost.setVisibility(View.VISIBLE);
        // The hint has room for its text on this 320x470 dp screen.
        TextView hint = (TextView) binding.introView;
        // The hint must be at least its top padding plus one text line plus its bottom padding
        // tall.
        assertTrue(hint.getHeight() >= hint.getPaddingTop() + hint.getLineHeight() + hint.getPaddingBottom());

        tap(binding.startButton);
        assertEquals(View.GONE, binding.menuPanel.getVisibility());
        assertEquals(View.GONE, binding.introLogo.getVisibility());
        assertEquals(View.VISIBLE, binding.menuBar.getVisibility());
        // The start button hides the title panel and logo, shows the menu bar and lands the
        // navigation on the menu destination.
        assertEquals(R.id.menuFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals("menu", MainActivity.currentScreen);
        // The notice sits above the screens; closing it gives them its room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms after entering, the notice sits directly above the screens. Once it is closed,
        // the screens start at the top.
        assertEquals(binding.noticeView.getBottom(), binding.navHost.getTop());
        tap(binding.noticeCloseButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, binding.navHost.getTop());

        // The hint enters the app too, even within the title's first second: the title's pending
        // steps stay undone, and a late settings answer leaves the app where it is.
        ShadowChoreographer.setPaused(true); // no frames pass by themselves: the user taps at once
        // A second launch with frames paused, whose overlay and hint are tapped at once, within
        // the title's first second.
        MainActivity second = launch();
        tap(second.getBinding().introOverlay);
        tap(second.getBinding().introView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // After 1200 ms the icons are still gone, so the title's delayed step did not run for the
        // activity that was entered early.
        assertEquals(View.GONE, second.getBinding().socialIcon1.getVisibility());
        assertEquals(View.GONE, second.getBinding().socialIcon2.getVisibility());
        // When settings arrive late, the hint and title panel stay hidden.
        waitUntil("settings", () -> MainActivity.menuShown);
        assertEquals(View.GONE, second.getBinding().introView.getVisibility());
        assertEquals(View.GONE, second.getBinding().menuPanel.getVisibility());
    }

    @Test
    public void aRecreatedActivityKeepsItsScreenAndANewTitleGetsNoRatingPrompt() {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("title menu", () -> controller.get().getBinding().menuPanel.isShown());
        tap(controller.get().getBinding().startButton);
        pick(controller.get(), R.id.menu_item_runes);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity, as on a rotation. It must come back on
        // the rune list without the title layer.
        controller.recreate();
        MainActivity rotated = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, rotated.getBinding().titleLayer.getVisibility());
        assertEquals(View.VISIBLE, rotated.getBinding().menuBar.getVisibility());
        assertEquals(R.id.listaFragment, Navigation.findNavController(rotated, R.id.nav_host_fragment).getCurrentDestination().getId());

        // Launched again in this process: the menu under the new title opens no rating prompt.
        MainActivity relaunched = launch();
        // A second launch in the same process shows the title again, with the rating panel left
        // invisible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relaunched.getBinding().titleLayer.isShown());
        assertEquals(View.INVISIBLE, relaunched.getBinding().ratingPanel.getVisibility());
    }

    @Test
    public void contentSyncFillsTheListsAndSettingsArrive() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The test backend supplies two articles, four wallpapers and a second wallpaper category
        // tagged RUNE_TAG.
        waitUntil("content", () -> !MainActivity.articleList.isEmpty());
        assertEquals(2, MainActivity.articleList.size());
        assertFalse(MainActivity.articleList.get(0).title.isEmpty());
        assertEquals(MainActivity.RUNE_TAG, MainActivity.wallpaperCategories.get(1).tag);
        assertEquals(4, MainActivity.wallpaperList.size());
        // The ad interval from the backend is 60000 ms.
        assertEquals(60000, MainActivity.adIntervalMillis);
        waitUntil("settings", () -> MainActivity.menuShown);
        assertTrue(MainActivity.menuActive);

        // A recreated activity (as after setting a wallpaper) keeps the content it has.
        int requests = backend.requestCounts.get("getTarotContent.php");
        // The sleep lets any request the new activity starts reach the backend before the counts
        // are compared. An unchanged count means no second fetch.
        controller.recreate();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, (int) backend.requestCounts.get("getTarotContent.php"));
        assertEquals(2, MainActivity.articleList.size());
    }

    @Test
    public void contentSyncRetriesAfterABadAnswer() throws Exception {
        // With the backend on a closed port, the sleeps let the background fetch fail, after which
        // the list must still be empty.
        System.setProperty("wicca.backend", "http://127.0.0.1:9");
        int before = backend.requestCounts.getOrDefault("getTarotContent.php", 0);
        launch();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue(MainActivity.articleList.isEmpty());
        // Restores the real backend port, so the retry reaches it.
        System.setProperty("wicca.backend", "http://127.0.0.1:" + backend.port());

        // Advancing the clock by 5 s lets the retry fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil("content on retry", () -> !MainActivity.articleList.isEmpty());
        // Exactly one more request: the failed one went to the closed port, so only the retry
        // reached the test backend.
        assertEquals(before + 1, (int) backend.requestCounts.get("getTarotContent.php"));
    }

    @Test
    public void titleMenuShowsAfterTheTimeoutWhenTheBackendDoesNotAnswer() throws Exception {
        launch(); // the first start in a test JVM takes seconds, which the silent backend must outlast
        // A server socket on a free loopback port, with a backlog of 50, accepts connections but
        // never answers, so requests wait rather than fail.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("wicca.backend", "http://127.0.0.1:" + silent.getLocalPort());
            MainActivity activity = launch();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // 300 ms in, the title still shows the loading overlay and keeps the menu invisible.
            assertEquals(View.INVISIBLE, activity.getBinding().menuPanel.getVisibility());
            assertEquals(View.VISIBLE, activity.getBinding().loadingOverlay.getVisibility());

            // After 10 s without an answer, the title menu shows anyway.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(View.VISIBLE, activity.getBinding().menuPanel.getVisibility());
            assertEquals(View.GONE, activity.getBinding().loadingOverlay.getVisibility());
            assertTrue(MainActivity.menuShown);
        }
    }
}
