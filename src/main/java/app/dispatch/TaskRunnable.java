/*
 * Carries out small deferred jobs for the app: one Runnable whose integer kind picks a branch,
 * with target and argument cast to the types that branch needs. Callers post an instance to a
 * thread, handler or UI queue. Instances share no state with each other except the static fields
 * of MainActivity and MenuFragment, which several branches read and fill. Branches 7 and 8 turn
 * server JSON into article, wallpaper and ad settings, then hand later steps back to the activity
 * as StartupTaskRunnable kinds. Branches 2, 3 and 9 use a LoadState flag so their UI step happens
 * once. Kinds 0 to 10 select fixed branches, and any other value runs the billing price branch.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.LoadingViewHolder;
import app.ui.WallpaperViewHolder;

import zennotec.odinrune.runasadivinatorias.Article;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.MenuFragment;

import app.media.ActivityHolder;
import app.media.ArticleData;
import app.media.StartupTaskRunnable;
import app.media.Wallpaper;
import app.media.WallpaperCategory;

import ads.PreviewSlideshow;
import app.network.HttpRequestThread;
import kotlin.collections.CollectionsKt;
import runtime.ValueHolder;
import runtime.CounterHolder;
import runtime.LoadState;
import sync.SerialExecutor;
import app.billing.BillingWrapper;
import products.ResponseData;
import products.ResponseDetail;
import products.ResponseItem;

/**
 * Runs one of several small tasks; {@code kind} selects which one and how
 * {@code target} and {@code argument} are interpreted.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run. Any value outside 0 to 10 goes to the default billing branch,
     * which casts target to BillingWrapper.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast made by the chosen branch, or run throws
     * ClassCastException before doing any work.
     */
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, argument, kind, which differs from the order in which the
     * fields are declared.
     */
    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
                return;
            }
            case 1: {
                JobService service = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) argument;
                // Passing false tells the JobService that the job is complete and needs no
                // reschedule.
                service.jobFinished(parameters, false);
                return;
            }
            case 2: {
                LoadState state = (LoadState) target;
                LoadingViewHolder holder = (LoadingViewHolder) argument;
                // The flag makes the spinner start once, even if this task is posted more
                // than once for the same state.
                if (!state.value) {
                    holder.loadingView.start();
                    state.value = true;
                }
                return;
            }
            case 3: {
                LoadState state = (LoadState) target;
                WallpaperViewHolder holder = (WallpaperViewHolder) argument;
                // This is the same once-only spinner start as branch 2, but for a wallpaper cell
                // holder. The two branches differ only in the holder type.
                if (!state.value) {
                    holder.loadingView.start();
                    state.value = true;
                }
                return;
            }
            case 4: {
                SerialExecutor locked = (SerialExecutor) target;
                Runnable runnable = (Runnable) argument;
                // The finally block releases the executor lock even when the wrapped runnable
                // throws, so a failing task never leaves the executor locked.
                try {
                    runnable.run();
                } finally {
                    locked.unlock();
                }
                return;
            }
            case 5: {
                Article article = (Article) target;
                String content = (String) argument;
                try {
                    // Any exception from loading is caught here, so run returns normally to
                    // whatever posted it.
                    article.loadContent(content);
                } catch (Exception e) {
                }
                return;
            }
            case 6: {
                CounterHolder counter = (CounterHolder) target;
                Article article = (Article) argument;
                try {
                    // The counter is raised before Article.retry is called, so retry receives the
                    // count that already includes this attempt.
                    counter.value++;
                    Article.retry(article, counter);
                } catch (Exception e) {
                }
                return;
            }
            case 7: {
                ValueHolder languageRef = (ValueHolder) target;
                MainActivity activity = (MainActivity) argument;
                // Keys and values are parallel arrays: "id" pairs with the current article's id
                // and "lang" pairs with languageRef.value.
                String[] keys = {"id", "lang"};
                Object[] values = new String[2];
                ArticleData current = MainActivity.currentArticle;
                values[0] = current.id;
                values[1] = languageRef.value;
                // Sends a POST carrying those two form fields. This branch blocks its own thread
                // until the result arrives, so it must not run on the UI thread.
                HttpRequestThread request = new HttpRequestThread("https://articles.example/wicca/getArticleById.php", "POST", keys, (String[]) values);
                request.start();
                // wait for the request thread to finish
                while (request.isAlive()) {
                }
                // This field is read only after the loop sees that the thread has ended, so it
                // holds the finished response. An empty string skips every update and every UI
                // post.
                String response = request.response;
                if (!"".equals(response)) {
                    try {
                        // Every element of the array overwrites the same
                        // MainActivity.currentArticle, so when there are several rows the last one
                        // wins, and step 3 is posted once per row.
                        JSONArray array = new JSONArray(response);
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            ArticleData article = MainActivity.currentArticle;
                            article.id = array.getJSONObject(i).getString("id");
                            String title = array.getJSONObject(i).getString("title");
                            try {
                                // Decoding turns '+' into a space and %xx sequences into
                                // characters. A malformed escape throws IllegalArgumentException
                                // instead, which reaches the outer catch and posts step 4.
                                title = URLDecoder.decode(title, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            }
                            article.title = title;
                            String content = array.getJSONObject(i).getString("content");
                            try {
                                content = URLDecoder.decode(content, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            }
                            article.text = content;
                            article.imageUrl = array.getJSONObject(i).getString("img");
                            String music = array.getJSONObject(i).getString("music");
                            article.musicUrl = music;
                            article.localizedAudioUrl = array.getJSONObject(i).getString("voice");
                            String musicVolume = array.getJSONObject(i).getString("musicvol");
                            // The volume arrives as a percentage, so "75" becomes 0.75f. A
                            // non-numeric value throws NumberFormatException and ends in step 4.
                            article.musicVolume = Float.parseFloat(musicVolume) / 100.0f;
                            String voiceVolume = array.getJSONObject(i).getString("voicevol");
                            article.voiceVolume = Float.parseFloat(voiceVolume) / 100.0f;
                            activity.runOnUiThread(new StartupTaskRunnable(activity, 3));
                        }
                    } catch (Exception e) {
                        // Fields set before the failure stay set on currentArticle; only the rows
                        // after it are lost.
                        activity.runOnUiThread(new StartupTaskRunnable(activity, 4));
                    }
                    // Step 5 is posted after both success and failure, whenever the response was
                    // non-empty.
                    activity.runOnUiThread(new StartupTaskRunnable(activity, 5));
                }
                return;
            }
            case 8: {
                MainActivity activity = (MainActivity) target;
                HttpRequestThread request = (HttpRequestThread) argument;
                // This is a reference to the shared static list, so categories are appended
                // straight into MainActivity.wallpaperCategories.
                ArrayList categories = MainActivity.wallpaperCategories;
                try {
                    String response = request.response;
                    try {
                        // The whole body is URL-decoded before it is parsed as JSON.
                        response = URLDecoder.decode(response, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    JSONObject config = new JSONObject(response);
                    // The server sends seconds, so a maxmin of 30 becomes 30000 ms.
                    MainActivity.adIntervalMillis = config.getInt("maxmin") * 1000;
                    MainActivity.minAdGapMillis = config.getInt("minTimeBetweenAds") * 1000;
                    MainActivity.adFrequency = config.getInt("adfreq");
                    // Articles are appended to MainActivity.articleList; nothing here clears the
                    // list first.
                    JSONArray articles = config.getJSONArray("articles");
                    int articleCount = articles.length();
                    for (int i = 0; i < articleCount; i++) {
                        JSONObject articleJson = articles.getJSONObject(i);
                        String id = articleJson.getString("id");
                        String image = articleJson.getString("img");
                        String title = articleJson.getString("title");
                        int views = articleJson.getInt("views");
                        String content = articleJson.getString("content");
                        String voice = articleJson.getString("voice");
                        ArticleData articleData = new ArticleData(id, title, image, 496);
                        articleData.count = views;
                        articleData.text = content;
                        articleData.localizedAudioUrl = voice;
                        MainActivity.articleList.add(articleData);
                    }
                    JSONArray categoryArray = config.getJSONArray("wallpapers_categ");
                    int categoryCount = categoryArray.length();
                    for (int i = 0; i < categoryCount; i++) {
                        JSONObject categoryJson = categoryArray.getJSONObject(i);
                        WallpaperCategory wallpaperCategory = new WallpaperCategory();
                        wallpaperCategory.title = "";
                        wallpaperCategory.tag = "";
                        // The value is discarded, but getString still throws when "id" is missing,
                        // which aborts parsing and leads to the delayed step 6.
                        categoryJson.getString("id");
                        wallpaperCategory.tag = categoryJson.getString("tag");
                        wallpaperCategory.title = categoryJson.getString("title");
                        categories.add(wallpaperCategory);
                    }
                    // move the category matching the rune tag to the second position
                    int size = categories.size();
                    // A value of -1 means no category carries RUNE_TAG. Objects.equals below also
                    // handles a null tag.
                    int found = -1;
                    for (int i = 0; i < size; i++) {
                        if (Objects.equals(((WallpaperCategory) categories.get(i)).tag, MainActivity.RUNE_TAG)) {
                            found = i;
                            break;
                        }
                    }
                    // Example: with categories [A, B, R, C] and R at index 2, the remove and
                    // insert give [A, R, B, C]. R found at index 0 also moves to index 1. Nothing
                    // moves when R is absent or already second.
                    if (found != -1 && found != 1) {
                        Object moved = categories.remove(found);
                        categories.add(1, (WallpaperCategory) moved);
                    }
                    JSONArray wallpaperArray = config.getJSONArray("wallpapers");
                    int wallpaperCount = wallpaperArray.length();
                    for (int i = 0; i < wallpaperCount; i++) {
                        JSONObject wallpaperJson = wallpaperArray.getJSONObject(i);
                        Wallpaper wallpaper = new Wallpaper();
                        wallpaper.id = wallpaperJson.getString("id");
                        wallpaper.tags = wallpaperJson.getString("tags");
                        wallpaper.image = wallpaperJson.getString("img");
                        wallpaper.hdImage = wallpaperJson.getString("hd");
                        MainActivity.wallpaperList.add(wallpaper);
                    }
                    // The slideshow is refreshed only after all three lists are filled.
                    PreviewSlideshow slideshow = MainActivity.slideshow;
                    // The slideshow may not exist yet; in that case refresh is skipped and the
                    // filled lists wait for it.
                    if (slideshow != null) {
                        slideshow.refresh();
                    }
                    // The early return on success keeps the retry below from being scheduled.
                    return;
                } catch (Exception e) {
                    // Any parse or key failure schedules step 6 after 5000 ms. new Handler() binds
                    // to the calling thread's Looper, so this branch needs a thread that has one.
                    new Handler().postDelayed(new StartupTaskRunnable(activity, 6), 5000L);
                }
                return;
            }
            case 9: {
                LoadState state = (LoadState) target;
                MainActivity activity = (MainActivity) argument;
                if (!state.value) {
                    // The flag is set before the UI work, so a second post of the same state finds
                    // it already true and does nothing.
                    state.value = true;
                    MainActivity.showMenuButtons(activity);
                    // The loading overlay is hidden only after the menu buttons are shown.
                    activity.getBinding().loadingOverlay.setVisibility(View.GONE);
                }
                return;
            }
            case 10: {
                HttpRequestThread request = (HttpRequestThread) target;
                MenuFragment fragment = (MenuFragment) argument;
                String json = request.response;
                try {
                    // A null response goes straight to the catch and records "error".
                    Objects.requireNonNull(json);
                    fragment.loadApps(json);
                    // The JSON is cached only after loadApps accepts it, so a failed parse leaves
                    // "error" in the cache rather than JSON that could not be used.
                    MenuFragment.cachedAppsJson = json;
                } catch (Exception e) {
                    MenuFragment.cachedAppsJson = "error";
                }
                return;
            }
            default: {
                BillingWrapper billingWrapper = (BillingWrapper) target;
                Map map = (Map) argument;
                ArrayList listeners = (ArrayList) billingWrapper.detailsListeners;
                int size = listeners.size();
                // Every details listener gets a price taken from the same first ResponseData in
                // the map, so all listeners end up with the same text.
                for (int i = 0; i < size; i++) {
                    ActivityHolder activityHolder = (ActivityHolder) listeners.get(i);
                    // An empty map gives null here and that listener is skipped, leaving its
                    // priceText unchanged.
                    ResponseData responseData = (ResponseData) CollectionsKt.firstOrNull(map.values());
                    if (responseData == null) {
                        continue;
                    }
                    MainActivity mainActivity = activityHolder.activity;
                    List items = responseData.items;
                    String price = null;
                    ResponseItem item;
                    ResponseDetail detail;
                    // The price is found by following a chain: first item, then its first detail,
                    // then that detail's price. A missing link at any step yields "", so priceText
                    // is never set to null.
                    if (items != null && (item = (ResponseItem) CollectionsKt.firstOrNull(items)) != null) {
                        detail = (ResponseDetail) CollectionsKt.firstOrNull(item.details);
                    } else {
                        detail = null;
                    }
                    if (detail != null) {
                        price = detail.price;
                    }
                    if (price == null) {
                        price = "";
                    }
                    mainActivity.priceText = price;
                }
                Iterator iterator = ((ArrayList) billingWrapper.extraListeners).iterator();
                if (iterator.hasNext()) {
                    // elements of this list never have the expected listener type
                    iterator.next().getClass();
                    throw new ClassCastException();
                }
                return;
            }
        }
    }
}
