/*
 * Starts the app, lets it load its article content from the local BackendServer, then drives the
 * article list and the Article screen. The inputs are the options menu, row clicks, the play
 * button, the seek bar and the rating stars. Assertions read bound views, static MainActivity
 * state, shadowed toasts, started intents and drawables. They also read the backend's per-file
 * request counts, which show whether a file was fetched again or reused. Most helpers block in
 * waitUntil, because content, downloads and navigation finish on other threads or on later looper
 * turns.
 */
package zennotec.odinrune.runasadivinatorias;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import app.media.ArticleData;
import audio.BackgroundMusic;
import app.media.StartupTaskRunnable;
import databinding.ArticleBinding;
import music.MusicPlayer;

/** The articles: list, article screen, audio and rating, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppTestSupport {
    private MainActivity activity;

    /**
     * Tearing down Glide means no cached image or pending request carries over from an earlier
     * test.
     */
    @Before
    public void resetGlideAndLengthenTracks() {
        Glide.tearDown();
        // A minute-long track: running animations move Robolectric's clock on by whole frames.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * The visible screen is the nav host's primary navigation fragment. It is replaced on every
     * navigation, so callers look it up again rather than keep it.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits for the navigation to show a screen of this type. */
    private <T> T screen(Class<T> type) {
        // Both the check and the cast call screen() afresh, since navigation can swap the fragment
        // between calls.
        waitUntil(type.getSimpleName(), () -> type.isInstance(screen()));
        return type.cast(screen());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** How often the backend stand-in served this file. */
    private static int served(String file) {
        // Counts are keyed by the path under files/, and a file never asked for reads 0.
        return backend.requestCounts.getOrDefault("files/" + file, 0);
    }

    private void start() {
        activity = launch();
        // Launching starts the content load, and the test goes on only once articleList is filled.
        waitUntil("content", () -> !MainActivity.articleList.isEmpty());
    }

    /** The article list once its two rows show. */
    private RecyclerView rows() {
        RecyclerView list = screen(articles.class).getBinding().recyclerView;
        // The content holds two articles, so two child rows means the list has bound both.
        waitUntil("rows", () -> list.getChildCount() == 2);
        return list;
    }

    /** Starts the app and opens the article list from the options menu once the content is in. */
    private RecyclerView openList() {
        start();
        pick(activity, R.id.menu_item_articles);
        return rows();
    }

    /**
     * Taps play and waits until the voice plays and both downloads have ended, so that no late
     * download answer starts the voice again.
     */
    private static void play(Article article) {
        article.binding.playButton.performClick();
        waitUntil("playing", () -> article.isPlaying);
        // Scans the stack of every live thread for a frame of a class whose name starts with
        // app.media.MusicDownloader. The wait ends only when no download thread is still running.
        waitUntil("downloads ended", () -> Thread.getAllStackTraces().values().stream().noneMatch(trace ->
                Arrays.stream(trace).anyMatch(frame -> frame.getClassName().startsWith("app.media.MusicDownloader"))));
    }

    private Article openArticle(int row) {
        openList().getChildAt(row).performClick();
        Article article = screen(Article.class);
        // A row click turns the busy state on, so waiting for it to clear means the article screen
        // has finished its set-up.
        waitUntil("busy off", () -> !activity.isSoundPlaying());
        return article;
    }

    @Test
    public void menuListsTheArticles() {
        RecyclerView list = openList();
        View first = list.getChildAt(0);
        assertEquals("Reading by the waning moon", text(first, R.id.columnTitle));
        assertEquals("Why a quiet night suits a single rune & a short question.", text(first, R.id.postText));
        // Counts in the thousands are shortened, so 1500 shows as 1.5k.
        assertEquals("1.5k reads", text(first, R.id.count));
        // The first article has no link, so its link container is GONE.
        assertEquals(View.GONE, first.findViewById(R.id.linkContainer).getVisibility());
        assertEquals("7 reads", text(list.getChildAt(1), R.id.count));
        assertEquals("More to read", screen(articles.class).getBinding().titleText.getText().toString());
        assertEquals("Articles", activity.getSupportActionBar().getTitle().toString());
        // Picked while the title showed: the title gives way to the list.
        assertEquals(View.GONE, activity.getBinding().titleLayer.getVisibility());
        // The header and icons load on their own, so the test waits until the backend has been
        // asked for both images.
        waitUntil("header and icons", () -> backend.requestCounts.containsKey("files/article_moon.png")
                && backend.requestCounts.containsKey("files/article_herbs.png"));
    }

    @Test
    public void rowsFormatCountsAndHideWhatIsMissing() {
        start();
        ArticleData first = MainActivity.articleList.get(0);
        ArticleData second = MainActivity.articleList.get(1);
        // Editing the shared ArticleData before the list opens changes what the rows bind. A count
        // of 1 is singular, 2000 shows as 2k, a link shows the container, and empty text hides the
        // post text.
        first.count = 1;
        first.link = "https://example.org";
        second.count = 2000;
        second.text = "";
        pick(activity, R.id.menu_item_articles);
        RecyclerView list = rows();
        assertEquals("1 read", text(list.getChildAt(0), R.id.count));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.linkContainer).getVisibility());
        assertEquals("2k reads", text(list.getChildAt(1), R.id.count));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.postText).getVisibility());
        // A negative count hides the count view. notifyItemChanged rebinds only row 1, and the
        // change lands on a later layout, so the test waits for it.
        second.count = -1;
        list.getAdapter().notifyItemChanged(1);
        waitUntil("count hidden", () -> list.getChildAt(1).findViewById(R.id.count).getVisibility() == View.GONE);
    }

    @Test
    public void rowOpensTheArticle() {
        Article article = openArticle(0);
        assertEquals("Reading by the waning moon", article.binding.articleTitle.getText().toString());
        assertEquals("Articles", activity.getSupportActionBar().getTitle().toString());
        // The web view's loaded HTML opens with the title as an h2 heading.
        assertTrue(shadowOf(article.binding.articleContent).getLastLoadDataWithBaseURL().data
                .startsWith("<h2>Reading by the waning moon</h2>"));
        waitUntil("image", () -> article.binding.articleImage.getDrawable() != null);
        // Opening the article makes it MainActivity.currentArticle, and its musicVolume of 0.6
        // comes with the content.
        assertEquals(0.6f, MainActivity.currentArticle.musicVolume, 0f);
    }

    @Test
    public void aBodyThatArrivesAfterTheScreenIsShownOnTheNextTry() {
        Article first = openArticle(0);
        String body = MainActivity.currentArticle.text;
        MainActivity.currentArticle.text = "";
        // Running the task with 3 navigates to a fresh Article screen while currentArticle has an
        // empty body.
        new StartupTaskRunnable(activity, 3).run();
        waitUntil("article again", () -> screen() instanceof Article && screen() != first);
        Article article = (Article) screen();
        MainActivity.currentArticle.text = body;
        // After the body is restored, 600 ms of looper time lets the new screen load exactly that
        // text on its next try.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(body, shadowOf(article.binding.articleContent).getLastLoadDataWithBaseURL().data);
    }

    @Test
    @Config(qualifiers = "es")
    public void aSpanishDeviceReadsTheSpanishArticle() {
        // The es qualifier gives the title and the voice file in their Spanish versions.
        Article article = openArticle(0);
        assertEquals("Lectura con la luna menguante", article.binding.articleTitle.getText().toString());
        play(article);
        assertTrue(served("voice_es.wav") > 0);
    }

    @Test
    public void unknownArticleWarnsAndEndsBusy() {
        RecyclerView list = openList();
        // With an id the app does not know, the click turns busy on at once. It then clears with
        // the warningSetupConfig toast, and the list stays on screen.
        MainActivity.articleList.get(1).id = "99";
        list.getChildAt(1).performClick();
        assertTrue(activity.isSoundPlaying());
        waitUntil("busy off", () -> !activity.isSoundPlaying());
        assertEquals(activity.getString(R.string.warningSetupConfig), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof articles);
    }

    @Test
    public void playDownloadsThenPlaysPausesSeeksAndCompletes() {
        Article article = openArticle(0);
        ArticleBinding views = article.binding;
        // Counts are taken before play, so the later comparison shows that both files were fetched
        // for this play.
        int music = served("music.wav");
        int voice = served("voice_en.wav");
        play(article);
        assertTrue(served("music.wav") > music && served("voice_en.wav") > voice);
        music = served("music.wav");
        assertEquals(View.VISIBLE, views.playerLayout.getVisibility());
        assertEquals(R.drawable.ic_pause, drawable(views.playButton));
        BackgroundMusic background = BackgroundMusic.instance;
        MediaPlayer player = article.mediaPlayer;

        views.playButton.performClick();
        assertFalse(player.isPlaying());
        // Pausing the voice puts the background music in state 4. Resuming brings it back to 1,
        // which may be posted later and so is waited for.
        assertEquals(4, background.state);
        assertEquals(R.drawable.ic_play, drawable(views.playButton));
        views.playButton.performClick();
        assertTrue(player.isPlaying());
        waitUntil("music resumed", () -> background.state == 1);

        // Seeks to 59,000 ms of the 60,000 ms track. 500 ms of looper time carries the progress
        // past the seek point, and another 600 ms reaches the end.
        shadowOf(views.seekBar).getOnSeekBarChangeListener().onProgressChanged(views.seekBar, 59000, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(views.seekBar.getProgress() >= 59000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // On completion the voice player is released and set to null, the player hides, the bar
        // resets to 0, and the background music keeps playing at volume 0.6.
        assertNull(article.mediaPlayer);
        assertEquals(View.INVISIBLE, views.playerLayout.getVisibility());
        assertEquals(0, views.seekBar.getProgress());
        assertEquals(R.drawable.ic_play, drawable(views.playButton));
        MusicPlayer musicPlayer = (MusicPlayer) background.player;
        assertEquals(0.6f, musicPlayer.volume, 0.001f);
        assertTrue(musicPlayer.mainPlayer.isPlaying());
    }

    @Test
    public void theVoiceWaitsForItsWholeFileAndACutDownloadIsFetchedAgain() {
        Article article = openArticle(0);
        ArticleBinding views = article.binding;
        CompletableFuture<Boolean> musicRest = new CompletableFuture<>();
        CompletableFuture<Boolean> voiceRest = new CompletableFuture<>();
        // A held file waits for its future. Completing it with true lets the download finish, and
        // false makes it fail.
        backend.heldFiles.put("music.wav", musicRest);
        backend.heldFiles.put("voice_en.wav", voiceRest);
        int voice = served("voice_en.wav");
        try {
            tap(views.playButton);
            // Waits until the voice has been requested twice more, so that both held downloads are
            // under way.
            waitUntil("voice under way", () -> served("voice_en.wav") == voice + 2);
            musicRest.complete(true);
            waitUntil("music downloaded", () -> views.playerLayout.getVisibility() == View.VISIBLE);
            // With the music in but the voice still held, the player shows yet does not play. The
            // voice waits for its whole file.
            assertFalse(article.isPlaying);
            voiceRest.complete(false);
            waitUntil("voice failed", () -> ShadowToast.showedToast("Error downloading voice_en.wav"));
            // The failed voice download leaves no partial file in musica.
            assertFalse(new File(activity.getFilesDir(), "musica/voice_en.wav").exists());
        } finally {
            // Clearing in finally means a failed assertion cannot leave later requests held.
            backend.heldFiles.clear();
        }
        tap(views.playButton);
        waitUntil("playing", () -> article.isPlaying);
        // The retry asks for the voice twice more, voice + 4 in all, because no cut file was kept.
        assertEquals(voice + 4, served("voice_en.wav"));
    }

    @Test
    public void leavingStopsTheMusicAndTheFilesAreKept() {
        Article article = openArticle(0);
        play(article);
        MediaPlayer voice = article.mediaPlayer;
        // Going back stops the background music, so BackgroundMusic.instance is null, and the
        // voice player reaches its END state.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(BackgroundMusic.instance);
        assertEquals("END", shadowOf(voice).getState().name());

        int music = served("music.wav");
        rows().getChildAt(0).performClick();
        Article again = screen(Article.class);
        waitUntil("busy off", () -> !activity.isSoundPlaying());
        again.binding.playButton.performClick();
        assertTrue(again.isPlaying);
        // The music count does not change when the article is opened again. The downloaded files
        // are reused, so play starts at once.
        assertEquals(music, served("music.wav"));
    }

    @Test
    public void unlistedLanguageGetsTheEnglishVoice() {
        Locale before = Locale.getDefault();
        // No Japanese voice exists, so the English file is fetched. The default locale is
        // JVM-wide, so it is restored in finally.
        Locale.setDefault(Locale.JAPANESE);
        try {
            Article article = openArticle(1);
            int english = served("voice_en.wav");
            play(article);
            assertTrue(served("voice_en.wav") > english);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void failedDownloadsSayWhich() {
        Article article = openArticle(0);
        ArticleData data = MainActivity.currentArticle;
        // Renaming both URLs makes both downloads fail. The music toast is matched by its prefix
        // only, and the voice toast names the missing file.
        data.musicUrl = data.musicUrl.replace("music", "gone");
        data.localizedAudioUrl = data.localizedAudioUrl.replace("voice", "lost");
        article.binding.playButton.performClick();
        waitUntil("two toasts", () -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Error downloading "));
        assertTrue(ShadowToast.showedToast("Error downloading lost_en.wav"));
        assertFalse(article.isPlaying);
        assertEquals(View.INVISIBLE, article.binding.playerLayout.getVisibility());
    }

    @Test
    public void fourStarsOpenTheStoreAndThank() {
        ArticleBinding views = openArticle(0).binding;
        views.star4.performClick();
        // Four stars light stars one to four and leave five off. Rating then opens the store with
        // ACTION_VIEW.
        assertEquals(R.drawable.star_on, drawable(views.star4));
        assertEquals(R.drawable.star_off, drawable(views.star5));
        views.rateButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertThanked(views);
    }

    @Test
    public void lowRatingOnlyThanksAndTheBoxStaysHidden() {
        ArticleBinding views = openArticle(0).binding;
        // Picking 5 and then 3 turns star four back off.
        views.star5.performClick();
        views.star3.performClick();
        assertEquals(R.drawable.star_off, drawable(views.star4));
        views.rateButton.performClick();
        // A three-star rating starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertThanked(views);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The thanks persist: another article opened afterwards also shows the thanked state,
        // because the rated pref is shared.
        rows().getChildAt(1).performClick();
        assertThanked(screen(Article.class).binding);
    }

    /**
     * Checks the thanked state: the stars and rate button are GONE, the title text is replaced,
     * and the rated pref reads 1.
     */
    private void assertThanked(ArticleBinding views) {
        assertEquals(View.GONE, views.ratingStars.getVisibility());
        assertEquals(View.GONE, views.rateButton.getVisibility());
        assertEquals("Thank you for rating!", views.titleText.getText().toString());
        assertEquals(1f, activity.getFloatPref("rated"), 0f);
    }
}
