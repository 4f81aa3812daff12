/*
 * Glide RequestListener that runs the same step on success and on failure: depending on the shared
 * LoadState flag, it either stops the holder's spinner or cancels the pending retryRunnable on the
 * handler. mode only chooses which holder type is cast. Both callbacks return false, so Glide
 * still goes on to its usual handling of the result on the target.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.dispatch.TaskRunnable;

import com.bumptech.glide.request.RequestListener;

import recycler.RecyclerViewHolder;

import runtime.Check;
import runtime.LoadState;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Load callback that ends the loading indicator for a holder. Mode 0 expects a LoadingViewHolder
 * and any other mode a WallpaperViewHolder.
 */
public final class ImageLoadListener implements RequestListener<Drawable> {
    /**
     * Flag shared with the code that created retryRunnable. It decides between stopping the
     * spinner and cancelling the runnable.
     */
    public final LoadState state;
    public final RecyclerViewHolder holder;
    public final Handler handler;
    /**
     * Cast to TaskRunnable for removeCallbacks, which matches by identity, so this must be the
     * same object that was posted to handler.
     */
    public final Runnable retryRunnable;
    public final int mode;

    public ImageLoadListener(LoadState state, RecyclerViewHolder holder, Handler handler, Runnable retryRunnable, int mode) {
        this.mode = mode;
        this.state = state;
        this.holder = holder;
        this.handler = handler;
        this.retryRunnable = retryRunnable;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (mode) {
            case 0: {
                Check.notNullParameter(target, "target");
                // The try block drops any exception, including a failed holder cast, so the
                // callback always goes on to return false.
                try {
                    boolean completed = state.value;
                    // True stops the spinner. False removes retryRunnable from handler so it does
                    // not run after this result.
                    if (completed) {
                        ((LoadingViewHolder) holder).loadingView.stop();
                    } else {
                        handler.removeCallbacks((TaskRunnable) this.retryRunnable);
                    }
                } catch (Exception e) {
                }
                break;
            }
            default: {
                Check.notNullParameter(target, "target");
                try {
                    boolean completed = state.value;
                    if (completed) {
                        ((WallpaperViewHolder) holder).loadingView.stop();
                    } else {
                        handler.removeCallbacks((TaskRunnable) this.retryRunnable);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        // False lets Glide go on to notify the target of the failure.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Runs the same stop-or-cancel step as onLoadFailed; only the parameter checks differ.
        switch (mode) {
            case 0: {
                Check.notNullParameter(model, "model");
                Check.checkParameter(dataSource, "dataSource");
                try {
                    boolean completed = state.value;
                    if (completed) {
                        ((LoadingViewHolder) holder).loadingView.stop();
                    } else {
                        handler.removeCallbacks((TaskRunnable) this.retryRunnable);
                    }
                } catch (Exception e) {
                }
                break;
            }
            default: {
                Check.notNullParameter(model, "model");
                Check.checkParameter(dataSource, "dataSource");
                try {
                    boolean completed = state.value;
                    if (completed) {
                        ((WallpaperViewHolder) holder).loadingView.stop();
                    } else {
                        handler.removeCallbacks((TaskRunnable) this.retryRunnable);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        // False lets Glide go on to set the drawable on the target.
        return false;
    }
}
