/*
 * bindHolder stops loadingView, reloads imageView and puts the tap listener on contentView on each
 * bind; all three stay null until createHolder fills them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.RecyclerViewHolder;

import zennotec.odinrune.runasadivinatorias.RotateLoading;

/**
 * Holder of one wallpaper in the wallpaper list (WallpaperListAdapter); the views are assigned by
 * createHolder.
 */
public final class WallpaperViewHolder extends RecyclerViewHolder {
    public ImageView imageView;
    public View contentView;
    public RotateLoading loadingView;

    public WallpaperViewHolder(View view) {
        super(view);
    }
}
