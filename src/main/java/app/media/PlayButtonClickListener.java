/*
 * Handles clicks in three roles chosen by mode. Mode 0 toggles an Article's audio. When playing,
 * it pauses the article's player and the shared background music, saving the music position. When
 * a paused player exists, it restarts that player and, if the music is in state 4, starts a
 * ContextTask on a new thread. With no player yet, it builds the music file name and the localized
 * file name from MainActivity.currentArticle. It plays them at once if both already exist under
 * musica/ in the app files; otherwise it downloads each missing one with a MediaLoadCallback. Mode
 * 1 hides the ad overlay and tidies the native ad state, and any other mode ends the intro by
 * hiding its overlay and background while animating the logo.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import audio.BackgroundMusic;
import callbacks.DownloadCallback;
import java.util.Arrays;
import databinding.ArticleBinding;
import music.MusicPlayer;
import zennotec.odinrune.runasadivinatorias.Article;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import runtime.Check;
import runtime.LoadState;
import tasks.ContextTask;
import kotlin.text.StringsKt;
import zennotec.odinrune.runasadivinatorias.R;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object payload;
    public final MainActivity activity;

    /**
     * Always uses mode 0, the article play toggle; the three-argument constructor sets any mode.
     */
    public PlayButtonClickListener(Article payload, MainActivity activity) {
        this.mode = 0;
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        Object payload = this.payload;
        switch (mode) {
            case 0: {
                Article article = (Article) payload;
                boolean isPlaying = article.isPlaying;
                // Gathers the file names chosen in the no-player branch. Names are added on each
                // such click and never removed here.
                ArrayList fileNames = article.audioFiles;
                // Becomes the value stored in music.position. It stays 0 unless the music player
                // was actually playing and got paused.
                int i = 0;
                if (isPlaying) {
                    ArticleBinding binding = article.binding;
                    Check.checkNotNull(binding);
                    binding.playButton.setImageResource(2131230937);
                    article.isPlaying = false;
                    MediaPlayer mediaPlayer = article.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    BackgroundMusic music = BackgroundMusic.instance;
                    if (music != null) {
                        MusicPlayer player = (MusicPlayer) music.player;
                        if (player != null) {
                            MediaPlayer mediaPlayer2 = player.mainPlayer;
                            if (mediaPlayer2 != null && player.prepared) {
                                try {
                                    // Saved on the player before the playing check, so a prepared
                                    // but paused player still records its position, while
                                    // music.position then receives 0.
                                    player.position = mediaPlayer2.getCurrentPosition();
                                    MediaPlayer mediaPlayer3 = player.mainPlayer;
                                    if (mediaPlayer3 != null && mediaPlayer3.isPlaying()) {
                                        player.stopTracking();
                                        player.mainPlayer.pause();
                                        if (player.listener != null) {
                                            // State 4 is set on the shared instance only when the
                                            // player has a listener. The resume branch tests for
                                            // this same value.
                                            BackgroundMusic.instance.state = 4;
                                        }
                                        i = player.position;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            // Runs whenever a music player object exists, even one that is not
                            // prepared, and then writes 0.
                            music.position = i;
                        }
                    }
                } else if (article.mediaPlayer != null) {
                    ArticleBinding binding2 = article.binding;
                    Check.checkNotNull(binding2);
                    binding2.playButton.setImageResource(2131230935);
                    article.isPlaying = true;
                    MediaPlayer mediaPlayer4 = article.mediaPlayer;
                    if (mediaPlayer4 != null) {
                        mediaPlayer4.start();
                    }
                    Context context = article.requireContext();
                    if (context != null && context.getApplicationContext() != null) {
                        BackgroundMusic music2 = BackgroundMusic.instance;
                        // The background task starts only when the shared music is in state 4, the
                        // value the pause branch sets, and still has a player object.
                        if (music2 != null && music2.state == 4 && ((MusicPlayer) BackgroundMusic.instance.player) != null) {
                            new Thread(new ContextTask(context, 11)).start();
                        }
                    }
                } else {
                    // No player yet: play the files if both are stored, otherwise download the missing ones
                    ArticleBinding binding3 = article.binding;
                    Check.checkNotNull(binding3);
                    binding3.playButton.setImageDrawable(null);
                    ArticleData articleData = MainActivity.currentArticle;
                    Check.checkNotNull(articleData);
                    String fileName;
                    // An empty music URL yields an empty name, which is left out of the file list.
                    if (articleData.musicUrl.length() == 0) {
                        fileName = "";
                    } else {
                        // Takes the text after the last slash, e.g. a URL ending in
                        // /audio/song.mp3 gives song.mp3.
                        fileName = StringsKt.substringAfterLast(articleData.musicUrl, '/', "");
                        if (fileName.length() <= 0) {
                            fileName = null;
                        }
                        Check.checkNotNull(fileName);
                    }
                    String baseUrl = articleData.musicUrl;
                    // Lists the supported audio languages. The device language is used when listed
                    // and English otherwise, e.g. ja becomes en.
                    List languages = Arrays.asList(new String[]{"es", "pt", "fr", "de", "it", "en", "pl"});
                    String language = Locale.getDefault().getLanguage();
                    if (!languages.contains(language)) {
                        language = "en";
                    }
                    String urlTemplate = articleData.localizedAudioUrl;
                    Check.checkNotNull(urlTemplate);
                    Check.checkNotNull(language);
                    // Replaces every (lang) placeholder, case-sensitively. A template ending
                    // /(lang)/intro.mp3 with language de ends /de/intro.mp3, and its last segment,
                    // intro.mp3, becomes the local file name.
                    String urlWithLang = StringsKt.replace(urlTemplate, "(lang)", language, false);
                    String fileNameFromUrl = StringsKt.substringAfterLast(urlWithLang, '/', "");
                    if (fileNameFromUrl.length() <= 0) {
                        fileNameFromUrl = null;
                    }
                    Check.checkNotNull(fileNameFromUrl);
                    if (fileName.length() > 0) {
                        fileNames.add(fileName);
                    }
                    fileNames.add(fileNameFromUrl);
                    // Plays at once only when both files exist in the musica folder of the app
                    // files directory; otherwise the loading view shows and each missing file
                    // downloads on its own.
                    if (new File(article.requireContext().getFilesDir(), "musica/".concat(fileName)).exists()
                            && new File(article.requireContext().getFilesDir(), "musica/".concat(fileNameFromUrl)).exists()) {
                        Article.startPlayback(article, fileName, fileNameFromUrl);
                        ArticleBinding binding4 = article.binding;
                        Check.checkNotNull(binding4);
                        binding4.playerLayout.startAnimation(AnimationUtils.loadAnimation(article.requireContext(), R.anim.fade_in));
                        ArticleBinding binding5 = article.binding;
                        Check.checkNotNull(binding5);
                        binding5.playerLayout.setVisibility(View.VISIBLE);
                    } else {
                        ArticleBinding binding6 = article.binding;
                        Check.checkNotNull(binding6);
                        binding6.loadingView.show();
                        // The music file uses kind 1 and the localized file uses kind 0. Both
                        // kinds pass the music file first to startPlayback.
                        if (!new File(article.requireContext().getFilesDir(), "musica/".concat(fileName)).exists()) {
                            Context ctx = article.requireContext();
                            Check.checkExpressionValue(ctx, "requireContext(...)");
                            activity.loadAsyncData(ctx, baseUrl, fileName, new DownloadCallback(15),
                                    new MediaLoadCallback(article, activity, fileName, fileNameFromUrl, 1),
                                    new DownloadCallback(13));
                        }
                        if (!new File(article.requireContext().getFilesDir(), "musica/".concat(fileNameFromUrl)).exists()) {
                            Context ctx2 = article.requireContext();
                            Check.checkExpressionValue(ctx2, "requireContext(...)");
                            activity.loadAsyncData(ctx2, urlWithLang, fileNameFromUrl, new DownloadCallback(15),
                                    new MediaLoadCallback(article, activity, fileNameFromUrl, fileName, 0),
                                    new DownloadCallback(14));
                        }
                    }
                }
                return;
            }
            case 1: {
                LoadState loadState = (LoadState) payload;
                // Hidden before the try, so the overlay goes away even if the ad cleanup throws.
                activity.getBinding().adOverlay.setVisibility(View.GONE);
                try {
                    if (!MainActivity.isPremium) {
                        if (activity.nativeAd != null) {
                            activity.getBinding().nativeAdContainer.adView.destroy();
                        }
                        // Exit dialog setup needs the LoadState flag, which MediaLoadCallback's
                        // navigation kind sets true. adsLoaded is set true right away, so later
                        // clicks skip this block while it stays true.
                        if (!activity.adsLoaded && loadState.value) {
                            activity.adsLoaded = true;
                            activity.setupExitDialog();
                            activity.nativeAd = null;
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                // In the default mode the payload is the animation run on the intro logo as the
                // overlay and background are hidden.
                Animation animation = (Animation) payload;
                activity.getBinding().introOverlay.setVisibility(View.GONE);
                activity.getBinding().introLogo.startAnimation(animation);
                activity.getBinding().introBackground.setVisibility(View.GONE);
                return;
            }
        }
    }

    public PlayButtonClickListener(MainActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }
}
