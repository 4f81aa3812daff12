package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {
    @Test
    public void startSyncsContentAndConfigAndShowsTheTitleMenu() {
        MainActivity activity = launch();
        waitUntil("content", () -> !MainActivity.premiumSkus.isEmpty());
        waitUntil("config", () -> activity.getBinding().menuPanel.getVisibility() == View.VISIBLE);
        assertEquals(MainActivity.RUNE_TAG, MainActivity.pendingSkus.get(1).tag);
        assertFalse(MainActivity.activeSkus.isEmpty());
    }
}
