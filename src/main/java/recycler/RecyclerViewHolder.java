/*
 * Base holder for list rows: the constructor only passes the row view to RecyclerView.ViewHolder,
 * which keeps it as itemView for the adapter to bind.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder type of the app's list adapters (RecyclerAdapter's holder); each row kind
 * extends it with the views it fills.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
