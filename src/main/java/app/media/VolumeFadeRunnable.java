/*
 * Fades the background music volume in steps. It reschedules itself on the given handler until the
 * step counter in the shared CounterHolder passes steps. Each run sets both the main and secondary
 * players to startVolume plus volumeStep times the current counter, then advances the counter. The
 * counter's starting value therefore decides the first volume applied.
 */
package app.media;

import android.media.MediaPlayer;
import android.os.Handler;

import audio.BackgroundMusic;
import music.MusicPlayer;
import runtime.CounterHolder;

public final class VolumeFadeRunnable implements Runnable {
    public final CounterHolder fader;
    public final int steps;
    public final float startVolume;
    public final float volumeStep;
    public final Handler handler;
    public final float endVolume;

    public VolumeFadeRunnable(CounterHolder fader, int steps, float startVolume, float volumeStep, Handler handler, float endVolume) {
        this.fader = fader;
        this.steps = steps;
        this.startVolume = startVolume;
        this.volumeStep = volumeStep;
        this.handler = handler;
        this.endVolume = endVolume;
    }

    // Changes the volume one step every 100 ms; stops the music once a fade to silence is done
    @Override
    public final void run() {
        CounterHolder fader = this.fader;
        int step = fader.value;
        if (step <= steps) {
            // E.g. start 1.0, step -0.25 and steps 4 give 1.0, 0.75, 0.5, 0.25 and 0.0 for counter
            // values 0 to 4, five volume runs in all.
            float volume = startVolume + (volumeStep * step);
            BackgroundMusic music = BackgroundMusic.instance;
            if (music != null) {
                MusicPlayer player = (MusicPlayer) music.player;
                player.volume = volume;
                MediaPlayer mediaPlayer = player.mainPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(volume, volume);
                }
                MediaPlayer mediaPlayer2 = player.secondaryPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setVolume(volume, volume);
                }
            }
            fader.value++;
            handler.postDelayed(this, 100L);
        } else if (((double) endVolume) == 0.0d) {
            BackgroundMusic.stop();
        }
    }
}
