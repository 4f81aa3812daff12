/*
 * Exercises the emoji, swipe-to-dismiss, blur, task, serial-executor and navigation-callback
 * classes under Robolectric, calling them the way app code or the framework would. The emoji tests
 * rebuild the global EmojiCompat from a small metadata repo that repo() builds in memory, either
 * loaded at once or left loading, so both branches of each class can be checked. The swipe tests
 * share one SwipeDismissBehavior, a 300 px child and a dismissed list, and drive them with real
 * touch events through the CoordinatorLayout. Every asynchronous step is finished by idling the
 * main looper before asserting.
 */
package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.Navigator;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.TaskRunnable;
import app.emoji.*;
import app.media.MediaLoadCallback;
import app.media.RenderScriptBlur;
import app.swipe.SwipeDismissBehavior;
import app.swipe.SwipeDismissCallback;
import kotlin.Unit;
import runtime.LoadState;
import sync.SerialExecutor;

/** The library pieces carried into the app, driven as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * One plain letter followed by one emoji as a surrogate pair: three chars, so offset 3 is
     * after the emoji and offset 1 is just before it.
     */
    static final String EMOJI = "a\uD83D\uDE00";
    /**
     * JUnit makes a new test instance per test, so every test gets a fresh activity.
     */
    final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** Emoji metadata of version 7 for one emoji, U+1F600. */
    static MetadataRepo repo() throws Exception {
        // The list declares metadata version 7, which later has to come back as the editor's
        // metaversion extra.
        FlatBufferBuilder b = new FlatBufferBuilder();
        int cps = MetadataItem.createCodepointsVector(b, new int[]{0x1F600});
        int item = MetadataItem.createMetadataItem(b, 1, true, (short) 1, (short) 1, (short) 10, (short) 10, cps);
        b.finish(MetadataList.createMetadataList(b, 7, MetadataList.createListVector(b, new int[]{item}), b.createString("x")));
        byte[] fb = b.sizedByteArray();
        // An OpenType file with one table, "meta", holding the "Emji" entry.
        ByteBuffer bb = ByteBuffer.allocate(56 + fb.length);
        // The chain ends with position(0) so MetadataRepo.create reads the buffer from its start.
        bb.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0)
                .putInt(0x6D657461).putInt(0).putInt(28).putInt(0)
                .putInt(0).putInt(0).putInt(0).putInt(1)
                .putInt(0x456D6A69).putInt(28).putInt(fb.length).put(fb).position(0);
        return MetadataRepo.create(Typeface.DEFAULT, bb);
    }

    /** EmojiCompat set up (replace-all) with that metadata, or still loading. */
    static void configureEmoji(boolean loaded) throws Exception {
        MetadataRepo repo = repo();
        // The loader either reports the repo at once or never calls back, which leaves EmojiCompat
        // loading; Config is created through an empty anonymous subclass.
        EmojiCompat.Config c = new EmojiCompat.Config(cb -> { if (loaded) cb.onLoaded(repo); }) {};
        // Replace-all makes every emoji become an EmojiSpan, so the tests can count spans without
        // depending on the system font.
        EmojiCompat.reset(c.setReplaceAll(true));
        // Completion of the load is delivered through the main looper, so it is idled before the
        // caller uses EmojiCompat.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int emojiSpans(CharSequence s) {
        // Casts to Spanned, so it only works on text that can carry spans, not on a plain String.
        return ((Spanned) s).getSpans(0, s.length(), EmojiSpan.class).length;
    }

    @Test
    public void emojiTextViewFollowsTheEnabledFlagOnceEmojiIsConfigured() throws Exception {
        // With no EmojiCompat set, enabling must leave the same filter array and no transformation
        // method.
        EmojiCompat.reset((EmojiCompat) null);
        TextView tv = new TextView(activity);
        InputFilter[] before = tv.getFilters();
        EmojiTextViewDelegate d = new EmojiTextViewDelegate(tv);
        d.setEnabled(true);
        assertSame(before, tv.getFilters());
        assertNull(tv.getTransformationMethod());

        configureEmoji(true);
        // Enabling twice still adds only one filter: the count rises by exactly one.
        d.setEnabled(true);
        d.setEnabled(true);
        assertEquals(before.length + 1, tv.getFilters().length);
        tv.setText(EMOJI);
        // The transformation method wraps the shown text so the emoji becomes one span.
        assertEquals(1, emojiSpans(tv.getTransformationMethod().getTransformation(tv.getText(), tv)));
        // another view's emoji filter goes too
        tv.setFilters(new InputFilter[]{tv.getFilters()[0], new EmojiInputFilter(new TextView(activity))});
        d.setEnabled(false);
        // Zero filters left means both the delegate's own filter and the other view's emoji filter
        // were removed.
        assertEquals(0, tv.getFilters().length);
        assertNull(tv.getTransformationMethod());

        // A transformation method set by the app is left in place when emoji is enabled again.
        tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        d.setEnabled(true);
        assertSame(PasswordTransformationMethod.getInstance(), tv.getTransformationMethod());
    }

    @Test
    public void emojiFilterProcessesTheTextAgainOnceLoaded() throws Exception {
        // The loader callback is kept instead of called, so EmojiCompat stays loading until the
        // test calls onLoaded.
        EmojiCompat.MetadataRepoLoaderCallback[] loader = new EmojiCompat.MetadataRepoLoaderCallback[1];
        EmojiCompat.reset(new EmojiCompat.Config(cb -> loader[0] = cb) {});
        EditText et = new EditText(activity);
        activity.setContentView(et);
        new EmojiTextViewHelper(et).setEnabled(true);
        et.setText(EMOJI);
        // Text set while loading gets no spans.
        assertEquals(0, emojiSpans(et.getText()));
        loader[0].onLoaded(repo());
        shadowOf(Looper.getMainLooper()).idle();
        // After onLoaded and an idle, the helper's filter processes the existing text again and
        // the emoji gains its span.
        assertEquals(1, emojiSpans(et.getText()));
    }

    @Test
    public void inputConnectionTellsTheEditorAndDeletesWholeEmoji() throws Exception {
        configureEmoji(true);
        EditText et = new EditText(activity);
        EditorInfo info = new EditorInfo();
        int[] baseDeletes = {0};
        EmojiInputConnection ic = new EmojiInputConnection(et, new BaseInputConnection(et, true) {
            // The wrapped connection counts its deletes and always reports success, so the count
            // shows which layer handled each delete.
            @Override public boolean deleteSurroundingText(int before, int after) { return ++baseDeletes[0] > 0; }
        }, info);
        // The constructor writes the loaded metadata version (7, from repo) and the replace-all
        // flag into the editor's extras.
        assertEquals(7, info.extras.getInt(EmojiCompat.EDITOR_INFO_METAVERSION_KEY));
        assertTrue(info.extras.getBoolean(EmojiCompat.EDITOR_INFO_REPLACE_ALL_KEY));
        et.setText(EmojiCompat.get().process(EMOJI));
        et.setSelection(3);
        // With the cursor after the emoji, deleting one char removes both surrogates as one unit
        // without calling the wrapped connection.
        assertTrue(ic.deleteSurroundingText(1, 0));
        assertEquals("a", et.getText().toString());
        assertEquals(0, baseDeletes[0]);
        // plain text goes to the wrapped connection
        assertTrue(ic.deleteSurroundingText(1, 0));
        assertEquals(1, baseDeletes[0]);
    }

    @Test
    public void inputConnectionLeavesTheEditorAloneWhileEmojiLoads() throws Exception {
        configureEmoji(false);
        EditorInfo info = new EditorInfo();
        EditText et = new EditText(activity);
        new EmojiInputConnection(et, new BaseInputConnection(et, true), info);
        // While emoji is still loading the constructor writes nothing, so extras stays null.
        assertNull(info.extras);
    }

    @Test
    public void keyListenerOffersDeletesToEmojiFirst() throws Exception {
        configureEmoji(true);
        int[] passed = {0};
        EmojiKeyListener kl = new EmojiKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false) {
            // The wrapped listener counts every key it receives and claims none.
            @Override public boolean onKeyDown(View v, Editable e, int k, KeyEvent ev) { passed[0]++; return false; }
        });
        Editable text = new SpannableStringBuilder(EmojiCompat.get().process(EMOJI + "b"));
        Selection.setSelection(text, 3);
        // Backspace at offset 3 removes the whole emoji, leaving "ab".
        assertTrue(kl.onKeyDown(null, text, KeyEvent.KEYCODE_DEL, new KeyEvent(0, KeyEvent.KEYCODE_DEL)));
        assertEquals("ab", text.toString());
        // Puts the emoji back after the "a" and places the cursor at 1, so forward delete meets
        // the emoji.
        text.replace(0, 1, EmojiCompat.get().process(EMOJI));
        Selection.setSelection(text, 1);
        assertTrue(kl.onKeyDown(null, text, KeyEvent.KEYCODE_FORWARD_DEL, new KeyEvent(0, KeyEvent.KEYCODE_FORWARD_DEL)));
        assertEquals("ab", text.toString());
        assertEquals(0, passed[0]);
        kl.onKeyDown(null, text, KeyEvent.KEYCODE_DEL, new KeyEvent(0, KeyEvent.KEYCODE_DEL));
        kl.onKeyDown(null, text, KeyEvent.KEYCODE_A, new KeyEvent(0, KeyEvent.KEYCODE_A));
        // Backspace over plain text and a letter key both fall through, bringing the count to 2.
        assertEquals(2, passed[0]);
    }

    // Swipe to dismiss: a 300 px wide child in a CoordinatorLayout with the behavior.
    final SwipeDismissBehavior behavior = new SwipeDismissBehavior();
    final List<View> dismissed = new ArrayList<>();
    View child;

    /**
     * Lays the child out at 300 by 100 px, so half its width is 150 px and the edges are ±300; the
     * listener is attached after the layout pass.
     */
    CoordinatorLayout swipeable(View child) {
        this.child = child;
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(300, 100);
        lp.setBehavior(behavior);
        parent.addView(child, lp);
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        behavior.listener = new OnDismissListener() {
            public void onDismiss(View v) { dismissed.add(v); }
            public void onDragStateChanged(int state) {}
        };
        return parent;
    }

    /** Drags the child by dx in ten slow steps, then lets go a second later, or flings it on by fling. */
    void drag(CoordinatorLayout parent, int dx, int fling) {
        // Moves come 100 ms apart, so the drag itself is slow.
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50 + dx * i / 10f, 50, 0));
        }
        // Without a fling the last move comes 1000 ms after the tenth, so release speed is near
        // zero; with a fling it comes 5 ms later and adds fling px, e.g. 20 px in 5 ms, a fast
        // swipe.
        long up = t + (fling == 0 ? 2000 : 1005);
        parent.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_MOVE, 50 + dx + fling, 50, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, 50 + dx + fling, 50, 0));
        // Two seconds let any settle animation finish before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void childDraggedPastHalfItsWidthSlidesOutAndIsDismissed() {
        // 200 px is past the 150 px half width, so the child slides on to 300 and is dismissed
        // once.
        drag(swipeable(new View(activity)), 200, 0);
        assertEquals(300, child.getLeft());
        assertEquals(List.of(child), dismissed);
    }

    @Test
    public void releaseDismissesOnAnAllowedFlingOrPastHalfAndElseSettlesBack() {
        CoordinatorLayout parent = swipeable(new View(activity));
        // 100 px is short of half, so it settles back to 0.
        drag(parent, 100, 0);
        assertEquals(0, child.getLeft());
        // The default direction allows either side: -200 px passes half to the left and ends
        // dismissed at -300.
        drag(parent, -200, 0);
        assertEquals(-300, child.getLeft());
        assertEquals(List.of(child), dismissed);
        child.offsetLeftAndRight(300);
        // Direction 0 allows only start to end; a fast fling back toward the start returns the
        // child to 0 although it was dragged 180 px.
        behavior.swipeDirection = 0;
        drag(parent, 280, -100);
        assertEquals(0, child.getLeft());
        // Only 60 px in, but the fast fling goes the allowed way, so it is dismissed at 300.
        drag(parent, 40, 20);
        assertEquals(300, child.getLeft());
        child.offsetLeftAndRight(-300);
        behavior.swipeDirection = 2;
        // dragged to the very end: nothing is left to settle, and it is still dismissed
        drag(parent, 400, 0);
        assertEquals(300, child.getLeft());
        // One dismissal each from the -200 drag, the allowed fling and the full drag.
        assertEquals(List.of(child, child, child), dismissed);
    }

    @Test
    public void dragIsCapturedOnceClampedPerDirectionAndFades() {
        // A view that reports right-to-left, so the same swipe directions give mirrored ranges.
        View rtl = new View(activity) {
            @Override public int getLayoutDirection() { return LAYOUT_DIRECTION_RTL; }
        };
        rtl.layout(0, 0, 300, 100);
        swipeable(new View(activity));
        SwipeDismissCallback cb = new SwipeDismissCallback(behavior);
        // Once pointer 0 holds the child, another pointer cannot take it but pointer 0 still can.
        cb.onViewCaptured(child, 0);
        assertFalse(cb.tryCaptureView(child, 1));
        assertTrue(cb.tryCaptureView(child, 0));
        // start to end, end to start, either way: {min, max} for LTR, then RTL
        int[][] ranges = {{0, 300, -300, 0}, {-300, 0, 0, 300}, {-300, 300, -300, 300}};
        for (int c = 0; c < 3; c++) {
            behavior.swipeDirection = c;
            assertEquals(ranges[c][0], cb.clampViewPositionHorizontal(child, -500, 0));
            assertEquals(ranges[c][1], cb.clampViewPositionHorizontal(child, 500, 0));
            assertEquals(ranges[c][2], cb.clampViewPositionHorizontal(rtl, -500, 0));
            assertEquals(ranges[c][3], cb.clampViewPositionHorizontal(rtl, 500, 0));
        }
        // Vertical moves are clamped to the child's top, 0, whatever is asked.
        assertEquals(0, cb.clampViewPositionVertical(child, 80, 80));
        // Fading runs from 0.1 × 300 = 30 px to 0.6 × 300 = 180 px; at 105 px alpha is 1 - (105 -
        // 30) / (180 - 30) = 0.5.
        behavior.alphaStartSwipeDistance = 0.1f;
        behavior.alphaEndSwipeDistance = 0.6f;
        // Pairs of {new left, expected alpha}.
        float[][] alphaAt = {{-100, 1}, {30, 1}, {105, 0.5f}, {180, 0}, {250, 0}};
        for (float[] la : alphaAt) {
            cb.onViewPositionChanged(child, (int) la[0], 0, 0, 0);
            assertEquals(la[1], child.getAlpha(), 0.01f);
        }
    }

    @Test
    public void blurGivesA40PercentCopyOrNullOnFailure() {
        Bitmap out = RenderScriptBlur.blurBitmap((FragmentActivity) activity, Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        // 1000 × 500 becomes 400 × 200, 40% on each side.
        assertEquals(400, out.getWidth());
        assertEquals(200, out.getHeight());
        // For a 1 × 1 input, where 40% is under one pixel, the failure result null comes back.
        assertNull(RenderScriptBlur.blurBitmap((FragmentActivity) activity, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void taskKindsDeliverTheFontFinishTheJobAndRunSerially() {
        Typeface[] font = new Typeface[1];
        // With a FontCallback and 0 the runnable hands the given typeface to onFontRetrieved.
        TaskRunnable fontTask = new TaskRunnable(new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrieved(Typeface t) { font[0] = t; }
            @Override public void onFontRetrievalFailed(int reason) {}
        }, Typeface.SERIF, 0);
        fontTask.run();
        assertSame(Typeface.SERIF, font[0]);

        JobInfoSchedulerService job = Robolectric.setupService(JobInfoSchedulerService.class);
        // With a job service and 1 it finishes the job without asking for a reschedule.
        new TaskRunnable(job, null, 1).run();
        assertTrue(shadowOf(job).getIsJobFinished());
        assertFalse(shadowOf(job).getIsRescheduleNeeded());

        ArrayDeque<Runnable> backing = new ArrayDeque<>();
        // Each task goes to the backing queue only after the one before it has run, so after three
        // executes just one is queued.
        SerialExecutor serial = new SerialExecutor(backing::add);
        StringBuilder ran = new StringBuilder();
        serial.execute(() -> ran.append('a'));
        serial.execute(() -> { ran.append('b'); throw new IllegalStateException(); });
        serial.execute(() -> ran.append('c'));
        assertEquals(1, backing.size());
        backing.poll().run();
        // The exception from the second task reaches the caller, yet the third is still queued and
        // runs after it.
        assertThrows(IllegalStateException.class, () -> backing.poll().run());
        backing.poll().run();
        assertEquals("abc", ran.toString());
        assertTrue(backing.isEmpty());
    }

    /**
     * NavigatorProvider registers a navigator under its Navigator.Name, here "test".
     */
    @Navigator.Name("test")
    static final class TestNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
    }

    @Test
    public void navigationCallbackSetsTheFlagAndShowsTheDestination() {
        NavController nav = new NavController(activity);
        TestNavigator navigator = new TestNavigator();
        nav.getNavigatorProvider().addNavigator(navigator);
        // A graph with destinations 1 and 2 that starts at 1, so reaching 2 can only come from the
        // callback.
        NavGraph graph = nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class).createDestination();
        for (int id = 1; id <= 2; id++) {
            NavDestination d = navigator.createDestination();
            d.setId(id);
            graph.addDestination(d);
        }
        graph.setStartDestination(1);
        nav.setGraph(graph);
        LoadState navigated = new LoadState();
        Bundle args = new Bundle();
        args.putString("rune", "fehu");
        // Invoked with the current entry, the callback returns Unit, sets navigated.value and
        // navigates to node 2 with the rune argument.
        Object result = new MediaLoadCallback(navigated, nav, graph.findNode(2), args, 2).invoke(nav.getCurrentBackStackEntry());
        assertSame(Unit.INSTANCE, result);
        assertTrue(navigated.value);
        assertEquals(2, nav.getCurrentDestination().getId());
        assertEquals("fehu", nav.getCurrentBackStackEntry().getArguments().getString("rune"));
    }
}
