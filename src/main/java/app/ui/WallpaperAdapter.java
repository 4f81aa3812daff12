/*
 * Adapter for the wallpaper carousel. createHolder inflates each row and fills a
 * LoadingViewHolder's fields. bindHolder sets a scroll-to-item click handler, schedules a delayed
 * TaskRunnable against a fresh LoadState, and loads the wallpaper image with Glide. The
 * ImageLoadListener receives the same state, handler and runnable, so a finished load either stops
 * the spinner or cancels the runnable. items, context, recyclerView and mainActivity are public
 * fields that must be set before the adapter is used.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.dispatch.TaskRunnable;
import app.media.Wallpaper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;

import java.util.ArrayList;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;
import zennotec.odinrune.runasadivinatorias.RotateLoading;

import runtime.Check;
import runtime.LoadState;

public final class WallpaperAdapter extends RecyclerAdapter {
    public ArrayList items;
    public Context context;
    public CarouselRecyclerview recyclerView;
    public MainActivity mainActivity;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void bindHolder(RecyclerViewHolder viewholder, int position) {
        LoadingViewHolder loadingHolder = (LoadingViewHolder) viewholder;
        View.OnClickListener clickListener = new ItemClickListener(this, position, 2);
        loadingHolder.contentView.setOnClickListener(clickListener);

        // Each bind gets a new main-thread Handler and LoadState, so each bound row has its own
        // pending runnable and flag.
        Handler handler = new Handler(Looper.getMainLooper());
        LoadState state = new LoadState();
        Runnable retryRunnable = new TaskRunnable(state, loadingHolder, 2);
        RotateLoading loadingView = loadingHolder.loadingView;
        // The spinner and flag are reset because holders are reused. The runnable then fires after
        // 500 ms unless the load finishes first and the listener removes it.
        loadingView.stop();
        state.value = false;
        handler.postDelayed(retryRunnable, 500);
        RequestManager requestManager = Glide.with(context);
        MainActivity activity = mainActivity;
        ArrayList items = this.items;
        // Locked wallpapers show their locked image unless unlocked or premium.
        float price = activity.getFloatPref("wp" + ((Wallpaper) items.get(position)).id);
        String imageUrl = price != -1.0f || MainActivity.isPremium
                ? ((Wallpaper) items.get(position)).hdImage
                : ((Wallpaper) items.get(position)).image;
        requestManager.load(imageUrl)
                .dontAnimate()
                .listener(new ImageLoadListener(state, loadingHolder, handler, retryRunnable, 0))
                .into(loadingHolder.imageView);
    }

    @Override
    public final RecyclerViewHolder createHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent supplies only
        // the layout parameters.
        View itemView = inflater.inflate(R.layout.wallpaper_item, parent, false);
        Check.notNull(itemView);
        LoadingViewHolder holder = new LoadingViewHolder(itemView);
        View imageView = itemView.findViewById(R.id.imageView);
        Check.notNullValue(imageView, "findViewById(...)");
        holder.imageView = (ImageView) imageView;
        View layout = itemView.findViewById(R.id.layout);
        Check.notNullValue(layout, "findViewById(...)");
        holder.contentView = layout;
        View loadingView = itemView.findViewById(R.id.loadingView);
        Check.notNullValue(loadingView, "findViewById(...)");
        holder.loadingView = (RotateLoading) loadingView;
        return holder;
    }
}
