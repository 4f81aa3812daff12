/*
 * Holder whose image, content and spinner fields start null and are filled in by
 * WallpaperAdapter.createHolder after construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.RecyclerViewHolder;

import zennotec.odinrune.runasadivinatorias.RotateLoading;

public final class LoadingViewHolder extends RecyclerViewHolder {
    public ImageView imageView;
    public View contentView;
    public RotateLoading loadingView;

    public LoadingViewHolder(View view) {
        super(view);
    }
}
