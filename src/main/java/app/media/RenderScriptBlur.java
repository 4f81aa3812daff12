/*
 * Makes a blurred, downscaled copy of a bitmap with the RenderScript blur intrinsic and returns
 * null if any step throws. The image is scaled to 40% per side and copied into a second bitmap
 * that receives the result. It is then blurred at radius 1 on a RenderScript context that is
 * created per call and destroyed in finally.
 */
package app.media;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.fragment.app.FragmentActivity;

import runtime.Check;

public final class RenderScriptBlur {
    public static Bitmap blurBitmap(FragmentActivity context, Bitmap image) {
        Check.checkParameter(image, "image");
        RenderScript renderScript = null;
        try {
            // Scales each side by 0.4, e.g. a 1000 by 600 image becomes 400 by 240; rounding keeps
            // the sizes whole.
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * 0.4f),
                    Math.round(image.getHeight() * 0.4f), false);
            Check.checkExpressionValue(scaledImage, "createScaledBitmap(...)");
            Bitmap output = Bitmap.createBitmap(scaledImage);
            Check.checkExpressionValue(output, "createBitmap(...)");
            renderScript = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, scaledImage);
            Allocation output2 = Allocation.createFromBitmap(renderScript, output);
            // The intrinsic accepts radii above 0 and up to 25.
            blurScript.setRadius(1.0f);
            blurScript.setInput(input);
            blurScript.forEach(output2);
            output2.copyTo(output);
            return output;
        } catch (Exception ignored) {
            return null;
        } finally {
            // The context's script and allocations go with it.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }
}
