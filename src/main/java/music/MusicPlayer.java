/*
 * Plain holder of player state whose fields are public and set by its owner. Until they are
 * assigned, the players are null, prepared is false, and position and volume are zero.
 */
package music;

import android.media.MediaPlayer;

/**
 * The player behind BackgroundMusic: a looping main player (the secondary one stays null), whether
 * it is prepared, the saved position, its listener (set while a track is loaded) and its volume.
 */
public final class MusicPlayer {
    public MediaPlayer mainPlayer;
    public MediaPlayer secondaryPlayer;
    public boolean prepared;
    public int position;
    public Object listener;
    public float volume;

    /** Called before a pause; this player tracks nothing, so there is nothing to stop. */
    public void stopTracking() {
    }
}
