/*
 * Seeks the Article's media player to the seek bar value when the user drags it and ignores
 * changes made in code. The progress goes to seekTo unchanged, so it is treated as milliseconds.
 */
package app.media;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import zennotec.odinrune.runasadivinatorias.Article;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Article article;

    public SeekBarListener(Article article) {
        this.article = article;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            MediaPlayer mediaPlayer = article.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
