/*
 * Launches the app, waits for the title menu with its logo, and saves a PNG of the rendered first
 * screen so it can be inspected outside the test.
 */
package zennotec.odinrune.runasadivinatorias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the app with the backend stand-in and writes a picture of its first
 * screen to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenTest extends AppTestSupport {
    @Test
    public void firstScreenIsTheTitleOverTheApp() throws Exception {
        // Native graphics mode makes the views draw real pixels, so the saved picture shows the
        // screen rather than a blank bitmap.
        MainActivity activity = launch();
        waitUntil("title menu", () -> activity.getBinding().menuPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.getBinding().introLogo.getVisibility());
        Bitmap picture = picture(activity);
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File file = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress wrote data.
        assertTrue(file.length() > 0);
    }
}
