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
 * The menu slideshow (MainActivity.currentFlipper): shows the wallpaper previews
 * (MainActivity.activeSkus, their image) one after another in the menu's pattern image, a new one
 * every few seconds. It stops by itself once the menu's view is gone or a newer slideshow has
 * replaced it in currentFlipper.
 */
public final class AdLoader implements Runnable {
    /** Time each preview stays on screen, in ms. */
    public static final long INTERVAL = 4000L;

    public final MenuFragment fragment;
    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Index in activeSkus of the next preview to show. */
    public int index;

    public AdLoader(MenuFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** Starts cycling from the current preview if there is any. */
    public void start() {
        handler.removeCallbacks(this);
        if (!MainActivity.activeSkus.isEmpty()) {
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
        ArrayList<Wallpaper> previews = MainActivity.activeSkus;
        if (binding == null || MainActivity.currentFlipper != this || previews.isEmpty()) {
            return;
        }
        if (index >= previews.size()) {
            index = 0;
        }
        Wallpaper wallpaper = previews.get(index);
        index++;
        Glide.with(fragment).load(wallpaper.image).into(binding.pattern);
        handler.postDelayed(this, INTERVAL);
    }
}
