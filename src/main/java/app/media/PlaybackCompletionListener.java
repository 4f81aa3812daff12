/*
 * Resets an Article when its media player finishes. It marks the article completed, releases the
 * player, stops the seek bar updater and restores the idle player UI with fade-out animations. The
 * handler and the updater must both be set before completion, because a missing one ends the
 * callback with an exception before any UI change.
 */
package app.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import databinding.ArticleBinding;
import zennotec.odinrune.runasadivinatorias.Article;
import runtime.Check;
import zennotec.odinrune.runasadivinatorias.R;
import updates.SeekBarUpdater;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Article article;

    public PlaybackCompletionListener(Article article) {
        this.article = article;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Article article = this.article;
        article.completed = true;
        // Released here, and the article's reference is set to null below. The next play click
        // therefore sees no player and takes the file-loading path.
        mediaPlayer.release();
        Handler handler = article.handler;
        if (handler == null) {
            Check.throwUninitialized("handler");
            throw null;
        }
        SeekBarUpdater updateSeekBar = article.updateSeekBar;
        if (updateSeekBar == null) {
            Check.throwUninitialized("updateSeekBar");
            throw null;
        }
        // Removes any pending posts of the updater from the handler.
        handler.removeCallbacks(updateSeekBar);
        ArticleBinding binding = article.binding;
        Check.checkNotNull(binding);
        binding.playButton.setImageResource(2131230937);
        article.isPlaying = false;
        ArticleBinding binding2 = article.binding;
        Check.checkNotNull(binding2);
        binding2.progressLayout.startAnimation(AnimationUtils.loadAnimation(article.requireContext(), R.anim.fade_out));
        ArticleBinding binding3 = article.binding;
        Check.checkNotNull(binding3);
        binding3.progressLayout.setVisibility(View.INVISIBLE);
        article.mediaPlayer = null;
        // Progress goes back to 0 for the next playback.
        Article.setProgress(article.progressView, 0.0f);
        ArticleBinding binding4 = article.binding;
        Check.checkNotNull(binding4);
        binding4.playerLayout.startAnimation(AnimationUtils.loadAnimation(article.requireContext(), R.anim.fade_out));
        ArticleBinding binding5 = article.binding;
        Check.checkNotNull(binding5);
        binding5.playerLayout.setVisibility(View.INVISIBLE);
    }
}
