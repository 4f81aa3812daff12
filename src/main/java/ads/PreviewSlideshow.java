/*
 * Cycles the preview images of MainActivity.wallpaperList on the main thread by reposting itself.
 * start queues the first run, each run shows one preview and schedules the next after INTERVAL,
 * and refresh rewinds to the first. Every run checks the fragment's binding and
 * MainActivity.slideshow, so the chain ends on its own and needs no stop call.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.Wallpaper;
import databinding.MenuFragmentBinding;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.MenuFragment;

/**
 * The menu slideshow (MainActivity.slideshow): shows the wallpaper previews
 * (MainActivity.wallpaperList, their image) one after another in the menu's pattern image, a new one
 * every few seconds. It stops by itself once the menu's view is gone or a newer slideshow has
 * replaced it in slideshow.
 */
public final class PreviewSlideshow implements Runnable {
    /** Time each preview stays on screen, in ms. */
    public static final long INTERVAL = 4000L;

    public final MenuFragment fragment;
    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Index in wallpaperList of the next preview to show. */
    public int index;

    public PreviewSlideshow(MenuFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** Starts cycling from the current preview if there is any. */
    public void start() {
        // Pending runs are dropped first, so calling start twice doesn't run two chains at double
        // speed.
        handler.removeCallbacks(this);
        if (!MainActivity.wallpaperList.isEmpty()) {
            handler.post(this);
        }
    }

    /** Starts over from the first preview, after the wallpaper list has been loaded again. */
    public void refresh() {
        index = 0;
        start();
    }

    @Override
    public void run() {
        MenuFragmentBinding binding = fragment.binding;
        ArrayList<Wallpaper> previews = MainActivity.wallpaperList;
        // Returning without a repost is what ends the chain: a destroyed view (null binding), a
        // newer slideshow or an empty list each stop it.
        if (binding == null || MainActivity.slideshow != this || previews.isEmpty()) {
            return;
        }
        // The list can shrink when it is reloaded. With 3 previews, index goes 0, 1, 2, then 3 is
        // reset to 0, so it never reads past the end.
        if (index >= previews.size()) {
            index = 0;
        }
        Wallpaper wallpaper = previews.get(index);
        index++;
        Glide.with(fragment).load(wallpaper.image).into(binding.pattern);
        handler.postDelayed(this, INTERVAL);
    }
}
