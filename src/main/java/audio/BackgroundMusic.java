/*
 * Only one track exists at a time: play always calls stop first, and instance points at the
 * current BackgroundMusic. play wraps the started MediaPlayer in a MusicPlayer stored in player,
 * with this object as its listener. stop releases both of its players and detaches it.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

import music.MusicPlayer;

/**
 * The background music under an article's voice: one looping track at a time. state is 1 while
 * playing, 4 when paused from the article screen and 0 once stopped; position is where a pause
 * left it.
 */
public final class BackgroundMusic {
    public static BackgroundMusic instance;

    public Object player;
    public int state;
    public int position;

    /** Stops any current track and plays file in a loop at volume. A file that can't be played plays nothing. */
    public static void play(Context context, File file, float volume) {
        // Stopping before creating means a failed create still leaves no music playing and
        // instance null.
        stop();
        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
        BackgroundMusic music = new BackgroundMusic();
        MusicPlayer musicPlayer = new MusicPlayer();
        musicPlayer.mainPlayer = mediaPlayer;
        musicPlayer.prepared = true;
        musicPlayer.volume = volume;
        musicPlayer.listener = music;
        music.player = musicPlayer;
        music.state = 1;
        instance = music;
    }

    /** Releases the players and clears instance. */
    public static void stop() {
        BackgroundMusic music = instance;
        // instance is cleared before releasing, so a second stop finds nothing to release.
        instance = null;
        if (music == null) {
            return;
        }
        music.state = 0;
        // play only ever stores a MusicPlayer here, so the cast holds for the instances it made.
        MusicPlayer musicPlayer = (MusicPlayer) music.player;
        if (musicPlayer.mainPlayer != null) {
            musicPlayer.mainPlayer.release();
            musicPlayer.mainPlayer = null;
        }
        if (musicPlayer.secondaryPlayer != null) {
            musicPlayer.secondaryPlayer.release();
            musicPlayer.secondaryPlayer = null;
        }
        musicPlayer.prepared = false;
        musicPlayer.listener = null;
    }
}
