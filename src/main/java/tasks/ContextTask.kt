/*
 * For kind 11, resumes the shared background music; other kinds do nothing. Without a
 * BackgroundMusic instance it returns early, and without a main player it only sets state to 1.
 */
package tasks

import android.content.Context
import audio.BackgroundMusic
import music.MusicPlayer

/**
 * A task that needs a context. Kind 11 resumes the background music from the position saved when
 * the article paused it.
 */
class ContextTask(val context: Context, val kind: Int) : Runnable {

    override fun run() {
        if (kind == 11) {
            val music = BackgroundMusic.instance ?: return
            val player = music.player as MusicPlayer
            player.mainPlayer?.let {
                it.seekTo(music.position)
                it.start()
            }
            music.state = 1
        }
    }
}
