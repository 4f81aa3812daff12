/*
 * Reposts itself every 500 ms, so one post starts a loop that ends by itself once
 * article.mediaPlayer is null. For example, a position of 12,345 ms becomes progress 12345.
 */
package updates

import zennotec.odinrune.runasadivinatorias.Article

/**
 * Moves the article's seek bar to the voice's position every 500 ms while there is a voice player.
 */
class SeekBarUpdater(val article: Article) : Runnable {

    override fun run() {
        val player = article.mediaPlayer ?: return
        Article.setProgress(article.progressView, player.currentPosition.toFloat())
        article.handler.postDelayed(this, 500)
    }
}
