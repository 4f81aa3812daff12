package zennotec.odinrune.runasadivinatorias;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The exit overlay's frame for the native ad; it holds the ad view that is destroyed when the
 * overlay closes.
 */
public class NativeAdContainer extends FrameLayout {
    public final NativeAdView adView;

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        adView = new NativeAdView(context);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
