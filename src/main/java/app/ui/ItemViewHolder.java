/*
 * Plain holder whose three view fields start null; the constructor only hands the row view to
 * RecyclerViewHolder.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

public final class ItemViewHolder extends RecyclerViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public RelativeLayout containerView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
