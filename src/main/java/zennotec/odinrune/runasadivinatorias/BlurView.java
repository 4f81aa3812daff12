/*
 * Provides a FrameLayout type plus two static steps for a frosted background. captureView draws
 * the window's root view into a bitmap the size of the panel. blur then shrinks that bitmap and
 * runs the RenderScript blur intrinsic on it. Shrinking first means fewer pixels to blur, and the
 * same radius covers a larger share of the picture.
 */
package zennotec.odinrune.runasadivinatorias;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel whose background is a blurred picture of what lies behind it (BlurRunnable sets it).
 */
public class BlurView extends FrameLayout {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the window of {@code view} into a bitmap of blurView's size, at blurView's place. While
     * blurView is not visible the picture is what lies behind it. A view without size throws.
     */
    public static Bitmap captureView(BlurView blurView, View view) {
        Bitmap bitmap = Bitmap.createBitmap(blurView.getWidth(), blurView.getHeight(), Bitmap.Config.ARGB_8888);
        int[] location = new int[2];
        blurView.getLocationInWindow(location);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the drawing so the panel's corner lands at (0, 0). For example, for a panel at
        // (40, 120) in the window, root pixel (40, 120) is drawn into bitmap pixel (0, 0).
        canvas.translate(-location[0], -location[1]);
        view.getRootView().draw(canvas);
        return bitmap;
    }

    /**
     * Shrinks the bitmap by {@code scale} and blurs it with {@code radius} (one pass takes at most
     * 25).
     */
    public static Bitmap blur(Context context, Bitmap source, float radius, float scale) {
        // Example: 1080 × 1920 at scale 0.4 gives 432 × 768. The floor of 1 keeps a tiny source
        // from reaching size 0, which createScaledBitmap rejects.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap input = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap output = Bitmap.createBitmap(input);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation in = Allocation.createFromBitmap(renderScript, input);
        Allocation out = Allocation.createFromBitmap(renderScript, output);
        script.setRadius(radius);
        script.setInput(in);
        script.forEach(out);
        out.copyTo(output);
        // The RenderScript context is created and destroyed on every call; only the output bitmap
        // is kept.
        renderScript.destroy();
        return output;
    }
}
