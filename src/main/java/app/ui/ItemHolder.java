/*
 * Caches an article row's views so binding sets them directly; all six stay null until the creator
 * assigns them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

/**
 * Row holder of the article list (CardAdapter viewType 0). The creator assigns the views.
 */
public final class ItemHolder extends RecyclerViewHolder {
    public TextView titleView;
    public TextView textView;
    public TextView countView;
    public ImageView iconView;
    public View clickTarget;
    public View linkContainer;

    public ItemHolder(View view) {
        super(view);
    }
}
