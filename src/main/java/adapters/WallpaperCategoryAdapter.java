/*
 * Lists WallpaperCategory objects in a RecyclerAdapter. createHolder inflates a row and keeps its
 * title view in a CategoryHolder, and bindHolder fills that holder from the item at the given
 * position. The adapter keeps the caller's list, not a copy, so getItemCount and bindHolder always
 * read its current contents.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.media.WallpaperCategory;
import app.ui.ShareClickListener;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * The wallpaper categories: one row per category showing its title; a tap loads that category's
 * wallpapers (ShareClickListener type 0).
 */
public final class WallpaperCategoryAdapter extends RecyclerAdapter {
    public Context context;
    public MainActivity activity;
    public ArrayList<WallpaperCategory> items;

    public WallpaperCategoryAdapter(Context context, MainActivity activity, ArrayList<WallpaperCategory> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void bindHolder(RecyclerViewHolder viewholder, int position) {
        // createHolder below always returns a CategoryHolder, and this cast relies on that.
        CategoryHolder holder = (CategoryHolder) viewholder;
        WallpaperCategory category = items.get(position);
        holder.titleView.setText(category.title);
        // A new listener is set on each bind, so a recycled row taps through to the category it
        // shows now, not the one it showed before.
        holder.itemView.setOnClickListener(new ShareClickListener(category, 0));
    }

    @Override
    public final RecyclerViewHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wallpaper_category_item, parent, false);
        CategoryHolder holder = new CategoryHolder(itemView);
        // The title view is looked up once here, which spares bindHolder a search on every bind.
        holder.titleView = itemView.findViewById(R.id.columnTitle);
        return holder;
    }

    /** One category row. */
    public static final class CategoryHolder extends RecyclerViewHolder {
        public TextView titleView;

        public CategoryHolder(View view) {
            super(view);
        }
    }
}
