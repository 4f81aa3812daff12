/*
 * bindHolder ties each row to one image load. It sets a click listener for the position, schedules
 * the spinner 500 ms ahead, picks the image URL, and starts Glide with an ImageLoadListener that
 * gets the same LoadState, handler and spinner runnable. createHolder inflates wallpaper_item and
 * keeps its three views in the WallpaperViewHolder.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import app.dispatch.TaskRunnable;
import app.media.Wallpaper;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

import runtime.LoadState;

import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * The wallpapers of one category. Each shows its locked image, or its HD image once unlocked or
 * for premium users; a spinner shows if the image takes over 500 ms, and a tap selects it (click
 * mode 3).
 */
public final class WallpaperListAdapter extends RecyclerAdapter {
    public List wallpaperList;
    public MainActivity activity;

    public WallpaperListAdapter(List wallpaperList, MainActivity activity) {
        this.wallpaperList = wallpaperList;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return wallpaperList.size();
    }

    @Override
    public final void bindHolder(RecyclerViewHolder viewholder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewholder;
        holder.contentView.setOnClickListener(new ItemClickListener(this, position, 3));
        Handler handler = new Handler(Looper.getMainLooper());
        // A fresh LoadState is made per bind, so a recycled holder doesn't carry the state of its
        // earlier load.
        LoadState state = new LoadState();
        Runnable spinnerRunnable = new TaskRunnable(state, holder, 3);
        // A recycled holder may still be spinning from its earlier binding.
        holder.loadingView.stop();
        handler.postDelayed(spinnerRunnable, 500);
        // The list must hold only Wallpaper objects; anything else fails this cast.
        Wallpaper wallpaper = (Wallpaper) wallpaperList.get(position);
        // A getFloatPref("wp" + id) value other than -1.0f marks an unlocked wallpaper. After
        // WallpaperRewardCallback stores 1f for id 7, "wp7" is 1f and the row loads hdImage.
        // Premium users get hdImage for every row.
        String imageUrl = activity.getFloatPref("wp" + wallpaper.id) != -1.0f || MainActivity.isPremium
                ? wallpaper.hdImage
                : wallpaper.image;
        Glide.with(activity)
                .load(imageUrl)
                .dontAnimate()
                .listener(new ImageLoadListener(state, holder, handler, spinnerRunnable, 1))
                .into(holder.imageView);
    }

    @Override
    public final RecyclerViewHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_item, parent, false);
        WallpaperViewHolder holder = new WallpaperViewHolder(itemView);
        holder.imageView = itemView.findViewById(R.id.imageView);
        holder.contentView = itemView.findViewById(R.id.layout);
        holder.loadingView = itemView.findViewById(R.id.loadingView);
        return holder;
    }
}
