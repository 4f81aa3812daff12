/*
 * Caches a grid row's title and icon views so binding sets them directly; both stay null until the
 * creator assigns them.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

/**
 * Row holder of the app grid (CardAdapter's AppEntry rows): a title and an icon. The creator
 * assigns the views.
 */
public final class ImageHolder extends RecyclerViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public ImageHolder(View view) {
        super(view);
    }
}
