/*
 * Supplies the one method the shadow calls, returning an empty array of crop hints so callers find
 * no entries.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for Android 16's WallpaperDescription, which the SDK 35 runtime lacks: Robolectric's
 * ShadowWallpaperManager names it, and WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
