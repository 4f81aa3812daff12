/*
 * Drives MainActivity through its own buttons and methods and checks what results: panel
 * visibility, started intents, toasts and stored float prefs. Each test gets a fresh activity from
 * AppTestSupport's launch or enterApp, which reset the app's static state first. After each
 * navigation or back press the main looper is idled, so that queued fragment transactions and
 * callbacks run before the assertions.
 */
package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.navigation.Navigation;

import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.media.CrashRestartHandler;
import databinding.ActivityMainBinding;

/** Rating prompt, sharing, the message overlay, crash restart, notifications and the busy indicator. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeaturesTest extends AppTestSupport {
    @Test
    public void ratingPromptOnReturnToTheMenuOpensTheStoreForFiveStars() {
        MainActivity activity = enterApp();
        ActivityMainBinding binding = activity.getBinding();
        assertEquals(View.INVISIBLE, binding.ratingPanel.getVisibility());
        // Going into the list and back to the menu is what brings up the rating prompt. Idling
        // after each step lets that navigation finish first.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.listaFragment);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.ratingPanel.getVisibility());

        // Star five sets selectedRune to 5 and lights every star up to it, so star four shows at
        // full alpha.
        binding.ratingStar5.performClick();
        assertEquals(5, activity.selectedRune);
        assertEquals(1f, binding.ratingStar4.getAlpha(), 0f);
        binding.ratingRateButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(View.GONE, binding.ratingPanel.getVisibility());
        // mrated is stored as 5 after any rating; the two-star case below ends with the same
        // value.
        assertEquals(5f, activity.getFloatPref("mrated"), 0f);
    }

    @Test
    public void laterWaitsADayNeverStopsAndALowRatingKeepsTheStoreClosed() {
        MainActivity activity = enterApp();
        ActivityMainBinding binding = activity.getBinding();
        // With no stored value the pref reads -1.
        assertEquals(-1f, activity.getFloatPref("lastrated"), 0f);
        binding.ratingLaterButton.performClick();
        // Right after Later, asking again leaves the panel hidden.
        activity.maybeShowRatingPrompt();
        assertEquals(View.INVISIBLE, binding.ratingPanel.getVisibility());
        // Back-dating lastrated by two days, 172,800,000 ms, makes the next check show the prompt
        // again.
        activity.setFloatPref(System.currentTimeMillis() - 2 * 24 * 3600 * 1000f, "lastrated");
        activity.maybeShowRatingPrompt();
        assertEquals(View.VISIBLE, binding.ratingPanel.getVisibility());
        // Never hides the panel, and later checks keep it hidden.
        binding.ratingNeverButton.performClick();
        assertEquals(View.INVISIBLE, binding.ratingPanel.getVisibility());
        activity.maybeShowRatingPrompt();
        assertEquals(View.INVISIBLE, binding.ratingPanel.getVisibility());

        // Clearing the prefs file undoes Never, so the prompt shows again for the low-rating path.
        activity.getSharedPreferences("prefs", 0).edit().clear().commit();
        activity.maybeShowRatingPrompt();
        binding.ratingStar2.performClick();
        // With two stars chosen, star three is dimmed to alpha 0.4.
        assertEquals(0.4f, binding.ratingStar3.getAlpha(), 0f);
        binding.ratingRateButton.performClick();
        // A two-star rating shows the txtRuna14 toast and starts no activity.
        assertEquals(activity.getString(R.string.txtRuna14), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(5f, activity.getFloatPref("mrated"), 0f);
    }

    @Test
    public void shareTargetsSendTheAppLink() {
        MainActivity activity = launch();
        activity.shareApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout targets = (LinearLayout) shadowOf(dialog).getView();
        // The dialog holds six targets. The first sends to one app by package name, the second
        // wraps the send in a chooser, and the sixth hands a package-less plain-text intent to a
        // chooser.
        assertEquals(6, targets.getChildCount());

        targets.getChildAt(0).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        // Picking a target also dismisses the dialog.
        assertTrue(!dialog.isShowing());

        targets.getChildAt(1).performClick();
        Intent messenger = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, messenger.getAction());
        targets.getChildAt(5).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual send intent as EXTRA_INTENT. It has no package, so any
        // app that takes plain text can receive it.
        Intent sent = other.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, sent.getPackage());
        assertEquals("text/plain", sent.getType());
    }

    @Test
    public void messageOverlayShowsTheTextOverABlurAndCloses() {
        // A message extra on the launch intent is shown as overlay text. waitUntil keeps idling
        // the looper until that text appears.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("message", "The runes are listening.");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ActivityMainBinding binding = activity.getBinding();
        waitUntil("message", () -> "The runes are listening.".contentEquals(binding.readingText.getText()));
        assertEquals(View.VISIBLE, binding.blurView.getVisibility());
        assertTrue(binding.closeButton.isEnabled());
        // The close icon hides the blur and disables the close button.
        binding.closeIcon.performClick();
        assertEquals(View.GONE, binding.blurView.getVisibility());
        assertTrue(!binding.closeButton.isEnabled());
    }

    @Test
    public void crashRestartsTheLaunchActivityAndTheChannelExists() {
        MainActivity activity = launch();
        // Launching installs CrashRestartHandler as the default handler. AppTestSupport puts the
        // earlier handler back after each test.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashRestartHandler);
        // Calling the handler directly keeps the test thread alive. The handler starts the
        // ProcessPhoenix activity, and its restart list holds MainActivity.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent phoenix = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
        ArrayList<Intent> restart = phoenix.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(MainActivity.class.getName(), restart.get(0).getComponent().getClassName());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The channel is looked up by the package name, which is its id.
        assertEquals("CANAL RUNAS", notifications.getNotificationChannel(activity.getPackageName()).getDescription());
        assertNotNull(activity.soundPlayer);
        assertNotNull(activity.ambientPlayer);
        // setSoundPlaying also drives the busy indicator: true shows progressBar, and false sets
        // it to GONE.
        activity.setSoundPlaying(true);
        assertEquals(View.VISIBLE, activity.getBinding().progressBar.getVisibility());
        activity.setSoundPlaying(false);
        assertEquals(View.GONE, activity.getBinding().progressBar.getVisibility());
    }
}
