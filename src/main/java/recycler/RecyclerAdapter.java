/*
 * Base adapter that fixes RecyclerView's holder type to RecyclerViewHolder and makes both
 * framework callbacks final, so subclasses implement only createHolder and bindHolder. The item
 * count and any view types stay the subclass's job through RecyclerView.Adapter.
 */
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list adapter base: RecyclerView's create and bind calls hand on to createHolder and
 * bindHolder. The row layout is chosen by the adapter itself, so the view type is not passed on.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    public abstract void bindHolder(RecyclerViewHolder holder, int position);

    public abstract RecyclerViewHolder createHolder(ViewGroup parent);

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
