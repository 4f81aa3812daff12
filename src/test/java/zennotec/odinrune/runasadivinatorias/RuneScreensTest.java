/*
 * Drives the rune app under Robolectric through four jobs: the menu, the card picker, the result
 * screens, and the rune list with its meanings. Each test starts from enterApp and then acts only
 * through the app's views, bindings and static fields. The helpers share the field a. screen()
 * idles the main looper before reading the navigation host's primary fragment, so each tap's
 * navigation has settled. spread() taps a menu button and then picker slots, and drawn() reads the
 * picker's static array of drawn rune ids, which one test overwrites to force an answer. Static
 * values such as MenuFragment.selectedApp, CardAdapter.counter and MainActivity.displayAdsInCards
 * are read or set directly, so each assertion depends on the order of taps before it.
 */
package zennotec.odinrune.runasadivinatorias;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.media.CardClickListener;
import app.ui.CardAdapter;
import bindings.SignificadoBinding;
import databinding.CardPickerBinding;
import databinding.MenuFragmentBinding;
import databinding.ResultBinding;
import databinding.SinoTarotResultBinding;

/** The rune screens: each job starts from the app's start and goes on with the app's own views. */
@RunWith(RobolectricTestRunner.class)
public class RuneScreensTest extends AppTestSupport {
    /**
     * The activity entered by start(). Every helper reads screens, strings and resources through
     * it, so start() must run before any of them.
     */
    private MainActivity a;

    /** Launches the app and leaves the title screen with its start button: the menu shows. */
    private MenuFragment start() {
        a = enterApp();
        // screen() idles the looper first, so the move from the title screen to the menu has
        // finished before the fragment is read.
        return screen();
    }

    /** The screen shown in the navigation host. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T screen() {
        // Running the queued main-looper tasks lets pending fragment transactions and navigation
        // finish before the host's current fragment is read.
        shadowOf(getMainLooper()).idle();
        // The cast is unchecked. A caller that assigns the result to the wrong screen type gets a
        // ClassCastException at the assignment, so lines like `CardPicker picker = screen()` also
        // check which screen is showing.
        return (T) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String s(String name) {
        // Strings are looked up by name because many names are built at run time, as "card" + id +
        // "title".
        return a.getStringByName(name);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView, which fails the test at that
        // view.
        return ((TextView) view).getText().toString();
    }

    /** The last animation started on a view (it is cleared from the view once it has run). */
    private static Animation animation(View view) {
        // The shadow keeps every animation started on the view, so the last one can be read after
        // the view has dropped it. An empty list throws IndexOutOfBoundsException, so use this
        // only on views known to have been animated.
        List<Animation> started = shadowOf(view).getAnimations();
        return started.get(started.size() - 1);
    }

    /** The drawable resource an image shows (0: none). */
    private static int image(ImageView view) {
        Drawable drawable = view.getDrawable();
        // getCreatedFromResId gives the resource the drawable was loaded from, so images are
        // compared by resource id rather than by pixels.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private int rune(int id) {
        // Rune drawables are named "runa" plus the rune id, e.g. runa3 for rune 3. getIdentifier
        // returns 0 when no drawable has that name.
        return a.getResources().getIdentifier("runa" + id, "drawable", a.getPackageName());
    }

    /** Taps menu button 0..3, then the first `taps` slots of the card picker it opens. */
    private CardPicker spread(int button, int taps) {
        // The menu's binding is read on every call, so the menu must be the current screen, as
        // after onBackPressed in the loops below; otherwise the cast throws.
        MenuFragmentBinding m = ((MenuFragment) screen()).binding;
        // The button index picks the spread in order: 0 gitano, 1 trabajo, 2 sino, 3 carta, as the
        // first test checks through MenuFragment.selectedApp.
        new View[] {m.firstButton, m.secondButton, m.thirdButton, m.fourthButton}[button].performClick();
        CardPicker picker = screen();
        for (int i = 0; i < taps; i++) {
            // Slots are tapped from slot 1 upward, so taps = 3 fills slots 1 to 3 and records
            // three runes in drawn(). Taps above 7 would run past the array.
            slots(picker.binding)[i].performClick();
        }
        return picker;
    }

    private static View[] slots(CardPickerBinding b) {
        // Ordered slot 1 to slot 7, so index i is slot i + 1.
        return new View[] {b.slotLayout1, b.slotLayout2, b.slotLayout3, b.slotLayout4, b.slotLayout5,
                b.slotLayout6, b.slotLayout7};
    }

    /** Counts the views added to group from now on (the particles). */
    private static int[] additions(ViewGroup group) {
        // A one-element array lets the anonymous listener raise a count that the caller still
        // holds and reads after its taps. Setting the listener replaces any hierarchy listener
        // already on the group.
        int[] count = {0};
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only additions are counted; removals are ignored, so the count only grows.
                count[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return count;
    }

    /** Sends a touch event to a view and returns its scale afterwards. */
    private static float touch(View view, int action) {
        // A single event at (1, 1) with no meta state. The tests read back the scale the view's
        // touch handling leaves, e.g. 0.8 while pressed and 1 after release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        return view.getScaleX();
    }

    private static int[] drawn() {
        // The drawn runes live in a static array on the CardPicker companion, shared by all picker
        // instances. Slot taps fill it from index 0 in tap order, not slot order.
        return CardPicker.Companion.getDrawnCards();
    }

    /** The share icon opens the dialog of share targets. */
    private void assertShares(View shareButton) {
        shareButton.performClick();
        // The tap must leave Robolectric's latest dialog showing. Dismissing it stops a later
        // check from seeing this same dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    // Job 1: the menu.

    @Test
    public void menuButtonsOpenTheFourSpreadsUnderTheAnimatedHeader() {
        MenuFragmentBinding m = start().binding;
        // The header animation lasts 1000 ms. The two icons below it must share one Animation
        // instance (assertSame), not merely equal copies.
        assertEquals(1000, animation(m.headerImage).getDuration());
        assertSame(animation(m.firstIcon), animation(m.secondIcon));
        assertEquals(500, animation(a.getBinding().menuBar).getDuration());
        Calendar now = Calendar.getInstance();
        // The seasonal layout is expected from 8 December to the end of the month. The check reads
        // the machine's clock, so the expected visibility changes with the date the test runs.
        boolean december = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) >= 8;
        assertEquals(december ? View.VISIBLE : View.GONE, m.seasonalLayout.getVisibility());

        String[] spreads = {"gitano", "trabajo", "sino", "carta"};
        String[] titles = {a.getString(R.string.tarot_gitano), a.getString(R.string.tarot_del_trabajo),
                s("tarot_s_no"), s("carta_del_d_a")};
        // The rune of the day (button 3) picks one rune and the other spreads pick three; with 1
        // the counter uses the singular "rune".
        String[] counters = {"3 runes left to pick", "3 runes left to pick", "3 runes left to pick", "1 rune left to pick"};
        for (int i = 0; i < 4; i++) {
            CardPicker picker = spread(i, 0);
            assertEquals(spreads[i], MenuFragment.selectedApp);
            assertEquals(titles[i], text(picker.binding.titleText));
            assertEquals(titles[i], a.getSupportActionBar().getTitle().toString());
            assertEquals(counters[i], text(picker.binding.counterText));
            // Going back to the menu is needed before the next spread() call, which reads the
            // menu's binding.
            a.onBackPressed();
        }
        assertTrue(screen() instanceof MenuFragment);
    }

    @Test
    public void menuGridShowsTheBackendsAppsAndOpensEachAppOrItsLink() {
        MenuFragment menu = start();
        // Polls until the backend's answer is cached. A JSON array starts with "[", unlike the
        // "error" value the failing-backend test waits for.
        waitUntil("app list", () -> MenuFragment.cachedAppsJson.startsWith("["));
        RecyclerView grid = menu.binding.appsList;
        // The test backend lists two apps.
        assertEquals(2, grid.getAdapter().getItemCount());
        // An image name with its file extension still names the app's own drawable.
        assertEquals(R.drawable.lunar, image(grid.getChildAt(0).findViewById(R.id.entryIcon)));
        View row = grid.getChildAt(1);
        assertEquals("Crystal Ball", text(row.findViewById(R.id.columnTitle)));
        ImageView icon = row.findViewById(R.id.entryIcon);
        // The second app's icon arrives from the backend after the list, so the test waits for it
        // before tapping.
        waitUntil("icon from the backend", () -> icon.getDrawable() != null);

        icon.performClick();
        // With no launcher known for the app's package, the tap opens the app's link with
        // ACTION_VIEW.
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/crystal-ball", link.getDataString());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "example.crystal.ball";
        launcher.activityInfo.name = "example.crystal.ball.Main";
        // Once the package manager resolves a launcher activity in the app's package, the same tap
        // starts that app instead of opening its link.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("example.crystal.ball"), launcher);
        icon.performClick();
        assertEquals("example.crystal.ball", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    @Config(qualifiers = "es-w360dp-h780dp") // a phone: the menu leaves the grid room on screen
    public void menuGridKeepsTheBuiltInListOfTheDeviceLanguageWhenTheBackendFails() {
        // Points the backend at a local port with no server, so the app-list request fails and the
        // menu falls back to its built-in list.
        System.setProperty("wicca.backend", "http://127.0.0.1:9");
        MenuFragment menu = start();
        waitUntil("failed app list", () -> "error".equals(MenuFragment.cachedAppsJson));
        // The Spanish list has 49 apps; the two with this app's package are left out.
        RecyclerView grid = menu.binding.appsList;
        // 49 apps in the Spanish list minus the 2 that carry this app's package gives 47 rows.
        assertEquals(47, grid.getAdapter().getItemCount());
        assertEquals("Galleta Fortuna 3D", text(grid.getChildAt(1).findViewById(R.id.columnTitle)));
        // Every app is laid out with its own icon; the last one is reached by scrolling the menu.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(47, grid.getChildCount());
        for (int i = 0; i < 47; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.entryIcon)).getDrawable());
        }
        ScrollView menuScroll = menu.requireView().findViewById(R.id.scrollView);
        // Scrolling by the full content height reaches the bottom of the menu, which brings the
        // last row into view.
        menuScroll.scrollTo(0, menuScroll.getChildAt(0).getHeight());
        View last = grid.getChildAt(46).findViewById(R.id.entryIcon);
        // getGlobalVisibleRect is true only if part of the icon lies on screen after the scroll.
        assertTrue(last.getGlobalVisibleRect(new Rect()));
        tap(last);
        assertEquals("http://bit.ly/2w6Owoz", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSlideshowCyclesTheWallpaperPreviewsOnceTheContentIsSynced() {
        ImageView pattern = start().binding.pattern;
        waitUntil("first preview", () -> pattern.getDrawable() != null);
        Drawable first = pattern.getDrawable();
        // Advancing the clock by one slideshow interval makes the next preview due. waitUntil then
        // waits for a different drawable instance, because the load finishes off the looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ads.PreviewSlideshow.INTERVAL));
        waitUntil("next preview", () -> pattern.getDrawable() != first);
    }

    // Job 2: the card picker.

    @Test
    public void spreadDrawsDistinctRunesWithSoundVibrationAndParticles() {
        start();
        CardPicker picker = spread(0, 0);
        CardPickerBinding b = picker.binding;
        // Both counters are attached before the first tap, so they count only views added by the
        // taps. Particles go into the content root and the shower into animation_layout.
        int[] particles = additions(a.findViewById(android.R.id.content));
        int[] shower = additions(a.findViewById(R.id.animation_layout));

        b.slotLayout2.performClick();
        assertEquals(View.VISIBLE, b.cardFront2.getVisibility());
        // The first tap lands on slot 2, yet its rune is drawn()[0], because the array follows tap
        // order.
        assertEquals(rune(drawn()[0]), image(b.cardFront2));
        assertEquals("2 runes left to pick", text(b.counterText));
        assertTrue(a.soundPlayer.isPlaying());
        // The shadow vibrator records the length of the last vibration: 110 ms per pick.
        assertEquals(110, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // One pick adds 35 particle views to the content root.
        assertEquals(35, particles[0]);

        b.slotLayout5.performClick();
        assertEquals("1 rune left to pick", text(b.counterText));
        b.slotLayout7.performClick();
        assertTrue(a.clickPlayer.isPlaying() && a.ambientPlayer.isPlaying());
        // The third tap, on slot 7, stores its rune in drawn()[2].
        assertEquals(rune(drawn()[2]), image(b.cardFront7));
        // A set of the three ids with size 3 shows that no rune was drawn twice.
        assertEquals(3, new HashSet<>(Arrays.asList(drawn()[0], drawn()[1], drawn()[2])).size());
        assertEquals(View.GONE, b.counterText.getVisibility());
        assertEquals(View.VISIBLE, b.resultLayout.getVisibility());
        // The shower is not added when the last rune is picked; 200 ms later it has added 100
        // views.
        assertEquals(0, shower[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(100, shower[0]);

        // The next spread draws from all runes again: the earlier spread's runes are not held back.
        a.getOnBackPressedDispatcher().onBackPressed();
        // After going back and opening the same spread, one tap fills drawn()[0] only. Rune ids
        // start at 1, so a sum of 0 means indices 1 and 2 were reset to 0.
        spread(0, 1);
        assertEquals(0, drawn()[1] + drawn()[2]);
    }

    @Test
    public void spreadDrawsOncePerSlotAndNoMoreThanItsRunesAndThenStopsReactingToTouch() {
        start();
        CardPicker picker = spread(3, 0);
        CardPickerBinding b = picker.binding;
        // Pressing a slot shrinks it to 0.8 and releasing restores 1. The delta of 0 demands exact
        // values.
        assertEquals(0.8f, touch(b.slotLayout1, MotionEvent.ACTION_DOWN), 0f);
        assertEquals(1f, touch(b.slotLayout1, MotionEvent.ACTION_UP), 0f);

        // The slot listener's compiled form reaches the same views as the picker's own listeners.
        new CardClickListener(picker, 3).onClick(b.slotLayout4);
        // The listener built with index 3 filled slot 4, so its index is zero-based. Its rune is
        // drawn()[0] because it is this spread's first draw.
        int rune = drawn()[0];
        assertEquals(rune(rune), image(b.cardFront4));
        // A filled slot's back image changes to card_play.
        assertEquals(R.drawable.card_play, image(b.slotImage4));
        b.slotLayout4.performClick();
        b.slotLayout1.performClick();
        // The rune of the day allows one rune. Tapping the filled slot again or another slot draws
        // nothing more: the count stays 1, drawn()[0] keeps its rune, and slot 1's front stays
        // invisible.
        assertEquals(1, picker.getDrawnCount());
        assertEquals(rune, drawn()[0]);
        assertEquals(View.INVISIBLE, b.cardFront1.getVisibility());
        // Once the spread is full, pressing a slot no longer scales it.
        assertEquals(1f, touch(b.slotLayout1, MotionEvent.ACTION_DOWN), 0f);
    }

    // Job 3: the result screens.

    @Test
    public void threeRuneSpreadsShowTheirRunesNamesAndMeanings() {
        start();
        for (int button = 0; button < 2; button++) {
            CardPicker picker = spread(button, 3);
            // Cloned because the array is static and is reset when the picker starts its next
            // spread.
            int[] ids = drawn().clone();
            picker.binding.actionButton.performClick();
            Result result = screen();
            ResultBinding r = result.getBinding();
            ImageView[] images = {r.cardImage1, r.cardImage2, r.cardImage3};
            TextView[] names = {r.cardTitle1, r.cardTitle2, r.cardTitle3};
            TextView[] meanings = {r.cardText1, r.cardText2, r.cardText3};
            for (int i = 0; i < 3; i++) {
                // Result positions 1 to 3 follow tap order, matching drawn()[0] to drawn()[2].
                assertEquals(rune(ids[i]), image(images[i]));
                assertEquals(s("card" + ids[i] + "title"), text(names[i]));
                assertEquals(s("card" + ids[i]), text(meanings[i]));
            }
            // The gitano result shows its own title, different from the picker's, while the
            // trabajo result keeps the picker's title.
            String title = button == 0 ? a.getString(R.string.gitano_Result) : a.getString(R.string.tarot_del_trabajo);
            assertEquals(title, a.getSupportActionBar().getTitle().toString());
            assertShares(r.shareButton);

            r.actionButton.performClick();
            CardPicker again = screen();
            // The result's action button returns to the same picker instance, reset to zero draws
            // and ready for a new spread.
            assertSame(picker, again);
            assertEquals(0, again.getDrawnCount());
            again.binding.slotLayout1.performClick();
            assertEquals(1, again.getDrawnCount());
            // Back to the menu, because the loop's next spread() reads the menu's binding.
            a.onBackPressed();
        }
    }

    @Test
    public void yesNoSpreadAnswersYesWhenTwoRunesAreInTheYesSet() {
        start();
        // Three real taps fill the spread. The loop then overwrites the three drawn ids and
        // presses the action button again for each forced set.
        CardPicker picker = spread(2, 3);
        List<String> yes = Arrays.asList(s("si1"), s("si2"), s("si3"));
        List<String> no = Arrays.asList(s("no1"), s("no2"), s("no3"));
        // 1, 4 and 25 are in the yes set; 2, 3 and 5 are not.
        int[][] spreads = {{2, 3, 5}, {1, 2, 3}, {2, 4, 25}, {1, 4, 25}};
        // Yes needs at least two runes from the yes set. {2,3,5} has none and {1,2,3} has one, so
        // both are no; {2,4,25} has two and {1,4,25} has three, so both are yes.
        boolean[] answers = {false, false, true, true};
        for (int i = 0; i < spreads.length; i++) {
            // This only takes effect because drawn() hands back the picker's own array; the
            // picker's next result then reads the forced ids.
            System.arraycopy(spreads[i], 0, drawn(), 0, 3);
            picker.binding.actionButton.performClick();
            SinoTarotResultBinding r = ((SinoTarotResult) screen()).getBinding();
            // The middle title shows the rune at index 1 and the first image the rune at index 0.
            assertEquals(s("card" + spreads[i][1] + "title"), text(r.cardTitle2));
            assertEquals(rune(spreads[i][0]), image(r.cardImage1));
            assertEquals(a.getString(answers[i] ? R.string.label_yes : R.string.label_no), text(r.answerLabel));
            // Each answer text is one of three yes or three no strings, so only the group is
            // checked.
            assertTrue((answers[i] ? yes : no).contains(text(r.answerText)));
            if (i == 0) {
                assertShares(r.shareButton);
                // The extra panel lies below the screen: "Draw again" shows whole above it.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                int[] button = new int[2];
                int[] panel = new int[2];
                r.actionButton.getLocationInWindow(button);
                a.getBinding().extraPanel.getLocationInWindow(panel);
                assertTrue(a.getBinding().extraPanel.isShown());
                // The action button's bottom must not pass the panel's top in window coordinates,
                // so "Draw again" is fully above the panel.
                assertTrue(button[1] + r.actionButton.getHeight() <= panel[1]);
            }
            tap(r.actionButton);
            // Drawing again returns to the same picker, so the loop's next action-button press
            // uses it.
            assertSame(picker, screen());
        }
    }

    @Test
    public void runeOfTheDayShowsTheOneRuneWithItsNameAndMeaning() {
        start();
        // One tap fills the single slot of the rune of the day.
        CardPicker picker = spread(3, 1);
        int id = drawn()[0];
        picker.binding.actionButton.performClick();
        // This result is checked through views found by id rather than through a binding.
        View view = ((Fragment) screen()).requireView();
        assertTrue(screen() instanceof CaraDariaTarotResult);
        assertEquals(rune(id), image(view.findViewById(R.id.picture1)));
        assertEquals(s("card" + id + "title"), text(view.findViewById(R.id.title1)));
        assertEquals(s("card" + id), text(view.findViewById(R.id.textBody1)));
        assertShares(view.findViewById(R.id.shareButton));
        view.findViewById(R.id.throwAgainButton).performClick();
        // "Throw again" returns to the same picker instance.
        assertSame(picker, screen());
    }

    // Job 4: the rune list and the meanings.

    @Test
    public void runeListOpensEachMeaningAndTheArrowsWrapAround() {
        start();
        // pick opens the runes entry of the activity's menu.
        pick(a, R.id.menu_item_runes);
        lista list = screen();
        assertEquals(a.getString(R.string.gitano_menu_titles), a.getSupportActionBar().getTitle().toString());
        RecyclerView rows = (RecyclerView) list.getBinding().content;
        // The list holds all 25 runes.
        assertEquals(25, rows.getAdapter().getItemCount());
        // Rows are zero-based, so row 2 is rune 3, titled "3. " plus its name.
        assertEquals("3. " + s("card3title"), text(rows.getChildAt(2).findViewById(R.id.columnTitle)));
        assertEquals(rune(3), image(rows.getChildAt(2).findViewById(R.id.imageview)));

        rows.getChildAt(2).performClick();
        significado meaning = screen();
        SignificadoBinding m = meaning.getBinding();
        assertMeaning(m, 3);
        // Its share button sends the app's text.
        tap(meaning.requireView().findViewById(R.id.shareButton));
        LinearLayout targets = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The dialog's child 5 is tapped. The started intent carries the sent intent in
        // EXTRA_INTENT, and its text must begin with the shareres string.
        targets.getChildAt(5).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(s("shareres")));
        m.ArrowNext.performClick();
        // The next arrow moves from rune 3 to rune 4.
        assertMeaning(m, 4);

        a.onBackPressed();
        list = screen();
        ((RecyclerView) list.getBinding().content).getChildAt(0).performClick();
        m = ((significado) screen()).getBinding();
        // Opened from the first row, the meaning screen shows rune 1.
        assertMeaning(m, 1);
        m.ArrowBack.performClick();
        // The arrows wrap: back from 1 goes to 25, and next from 25 goes to 1.
        assertMeaning(m, 25);
        m.ArrowNext.performClick();
        assertMeaning(m, 1);
        m.ArrowBack.performClick();
        assertMeaning(m, 25);

        m.anadir.performClick();
        assertEquals(a.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
        // A favourite is stored in the "favs" string set of the "prefs" preferences as "25. " plus
        // the rune's name.
        assertTrue(a.getSharedPreferences("prefs", Context.MODE_PRIVATE).getStringSet("favs", null)
                .contains("25. " + s("card25title")));

        // Back on the menu, the bar names the app again.
        a.onBackPressed();
        // The first back leaves the meaning for the list and this one leaves the list for the
        // menu, where the bar shows the app name again.
        a.onBackPressed();
        assertTrue(screen() instanceof MenuFragment);
        assertEquals(a.getString(R.string.app_name), a.getSupportActionBar().getTitle().toString());
    }

    private void assertMeaning(SignificadoBinding m, int id) {
        shadowOf(getMainLooper()).idle();
        // The static CardAdapter.counter holds the shown rune's id, which the arrows move.
        assertEquals(id, CardAdapter.counter);
        assertEquals(s("card" + id + "title"), text(m.textviewcard));
        assertEquals(s("card" + id), text(m.textview));
        assertEquals(id + ". " + s("card" + id + "title"), a.getSupportActionBar().getTitle().toString());
        // For rune 25 the card view is expected to show no drawable (0).
        assertEquals(id == 25 ? 0 : rune(id), image(m.card));
    }

    @Test
    public void everySecondRuneTapShowsTheInterstitial() {
        start();
        List<Activity> shown = new ArrayList<>();
        // A stub interstitial that records show() calls lets the test count showings without
        // displaying anything.
        a.interstitialAdBackup = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
                shown.add(activity);
            }
        };
        pick(a, R.id.menu_item_runes);
        for (int tap = 1; tap <= 3; tap++) {
            lista list = screen();
            ((RecyclerView) list.getBinding().content).getChildAt(tap).performClick();
            // Integer division tap / 2 gives 0, 1, 1 for taps 1 to 3, so the ad shows on the
            // second tap and not on the third.
            assertEquals(tap / 2, shown.size());
            a.onBackPressed();
        }
    }

    @Test
    public void meaningArrowsWaitForTheRewardOnlyWhenCardsCarryAds() {
        start();
        pick(a, R.id.menu_item_runes);
        ((RecyclerView) ((lista) screen()).getBinding().content).getChildAt(0).performClick();
        SignificadoBinding m = ((significado) screen()).getBinding();
        OnUserEarnedRewardListener[] reward = new OnUserEarnedRewardListener[1];
        FullScreenContentCallback[] close = new FullScreenContentCallback[1];
        // The stub rewarded ad keeps its callbacks, so the test can fire the reward or the
        // dismissal itself.
        RewardedAd ad = new RewardedAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                close[0] = callback;
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                reward[0] = listener;
            }
        };
        a.rewardedAd = ad;
        m.ArrowNext.performClick();
        // With a rewarded ad set, the arrow waits: rune 1 stays shown until the reward arrives,
        // and then the screen moves to rune 2.
        assertEquals(s("card1title"), text(m.textviewcard));
        reward[0].onUserEarnedReward(null);
        assertMeaning(m, 2);
        // An ad closed before its reward leaves the counter on the shown rune.
        a.rewardedAd = ad;
        m.ArrowNext.performClick();
        // Closing the ad without a reward leaves rune 2 showing.
        close[0].onAdDismissedFullScreenContent();
        assertMeaning(m, 2);

        MainActivity.displayAdsInCards = 1;
        m.ArrowNext.performClick();
        // With displayAdsInCards set to 1, the arrow moves straight to rune 3 without waiting for
        // a reward.
        assertMeaning(m, 3);
    }
}
