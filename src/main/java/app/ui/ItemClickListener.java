/*
 * One click handler shared by several adapters. mode, fixed at construction, decides what a click
 * on the item at position does, and owner is cast to the adapter type that mode expects. Mode 0
 * sets the current article and starts a language-dependent background task. Mode 1 counts clicks
 * toward an interstitial and navigates to the meaning screen. Mode 2 scrolls the carousel to the
 * item, mode 3 hands the position to a static grid callback, and any other mode opens an app
 * entry.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.Navigation;

import app.dispatch.TaskRunnable;
import app.media.ArticleData;

import models.AppEntry;

import kotlin.jvm.functions.Function1;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import recycler.RecyclerAdapter;

import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;
import zennotec.odinrune.runasadivinatorias.wallpapers;

import runtime.ValueHolder;
import runtime.Check;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final RecyclerAdapter owner;
    public final int mode;

    /**
     * The two-argument form always uses mode 1, the meaning-screen navigation.
     */
    public ItemClickListener(int position, CardAdapter owner) {
        this.mode = 1;
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CardAdapter adapter = (CardAdapter) owner;
                // Replaces the shared static currentArticle with a fresh ArticleData that carries
                // only the clicked item's id.
                MainActivity.currentArticle = new ArticleData(null, null, null, 511);
                MainActivity.currentArticle.id = ((ArticleData) adapter.items.get(position)).id;
                MainActivity activity = adapter.activity;
                activity.setSoundPlaying(true);
                // Only these language codes are passed on. Any other default language, such as
                // "ja", falls back to "en".
                List languages = Arrays.asList(new String[]{"es", "pt", "fr", "de", "it", "en", "pl"});
                ValueHolder helper = new ValueHolder();
                String lang = Locale.getDefault().getLanguage();
                helper.value = lang;
                if (!languages.contains(lang)) {
                    helper.value = "en";
                }
                // The chosen language travels in the ValueHolder to a TaskRunnable on a new
                // thread, so the click handler returns without waiting for it.
                new Thread(new TaskRunnable(helper, activity, 7)).start();
                activity.maybeShowInterstitial();
                break;
            }
            case 1: {
                CardAdapter adapter = (CardAdapter) owner;
                // The clicked position is kept in the static CardAdapter.counter before
                // navigating.
                CardAdapter.counter = position;
                MainActivity activity = adapter.activity;
                ++activity.clickCount;
                // Every second click shows the interstitial: the count goes 1, then 2, which
                // triggers it and resets the count to 0.
                if (activity.clickCount >= 2) {
                    activity.showInterstitialIfReady();
                    activity.clickCount = 0;
                }
                Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.meaningLayout);
                MainActivity.currentScreen = "meaning";
                break;
            }
            case 2: {
                RecyclerView recyclerView = ((WallpaperAdapter) owner).recyclerView;
                boolean suppressed = recyclerView.isLayoutSuppressed();
                // Clicks are ignored while layout is suppressed. Without a layout manager, only an
                // error is logged, because smoothScrollToPosition needs one to scroll.
                if (suppressed) {
                    break;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    break;
                }
                recyclerView.smoothScrollToPosition(position);
                break;
            }
            case 3: {
                WallpaperListAdapter adapter = (WallpaperListAdapter) owner;
                Function1 gridAdapter = wallpapers.gridAdapter;
                if (gridAdapter != null) {
                    List list = adapter.wallpaperList;
                    Object wallpaper = list.get(position);
                    Check.notNullValue(wallpaper, "get(...)");
                    // The item at position is fetched and null-checked, but the callback receives
                    // the position itself.
                    gridAdapter.invoke(position);
                }
                break;
            }
            default: {
                // Opens the installed app if it has a launch intent. Otherwise bitlyLink is opened
                // with ACTION_VIEW.
                CardAdapter adapter = (CardAdapter) owner;
                Context context = adapter.activity;
                ArrayList items = adapter.items;
                String packageName = ((AppEntry) items.get(position)).appId;
                Check.notNull(packageName);
                String action = ((AppEntry) items.get(position)).bitlyLink;
                Check.notNull(action);
                context.getClass();
                PackageManager pm = context.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    // NEW_TASK starts the other app in its own task rather than on this activity's
                    // stack.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    break;
                }
                context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(action)));
                break;
            }
        }
    }

    /**
     * General form. mode selects the branch in onClick and must match owner's adapter type.
     */
    public ItemClickListener(RecyclerAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }
}
