/*
 * Shows one article and plays its narration. onViewCreated fills the view from
 * MainActivity.currentArticle, wires the player, seek bar and star buttons, and starts retry,
 * which polls for the body text. startPlayback starts the voice player only once both needed files
 * are present. It then drives SeekBarUpdater and a fade-in of the music, both on the fragment's
 * main-thread handler. onDestroyView undoes all of this: it stops the updater, releases the
 * player, fades the music out and drops the binding, so later calls that find binding or
 * mediaPlayer null do nothing.
 */
package zennotec.odinrune.runasadivinatorias

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.dispatch.TaskRunnable
import app.media.ArticleClickListener
import app.media.LinkWebViewClient
import app.media.PlayButtonClickListener
import app.media.PlaybackCompletionListener
import app.media.SeekBarListener
import app.media.VolumeFadeRunnable
import audio.BackgroundMusic
import com.bumptech.glide.Glide
import databinding.ArticleBinding
import java.io.File
import music.MusicPlayer
import runtime.CounterHolder
import updates.SeekBarUpdater

/**
 * One article (MainActivity.currentArticle): its title, image and HTML content, a player for its
 * voice track over background music, and a five-star rating box.
 */
class Article : Fragment() {

    @JvmField var binding: ArticleBinding? = null
    /** True while the voice plays. */
    @JvmField var isPlaying = false
    /** The audio file names of the last play tap. */
    @JvmField val audioFiles = ArrayList<String>()
    /** The voice player: null until playback starts, and again once the voice completes. */
    @JvmField var mediaPlayer: MediaPlayer? = null
    /**
     * Both handler and updateSeekBar are set in onViewCreated. onDestroyView and startPlayback
     * read them, so neither may run before the view was created.
     */
    lateinit var handler: Handler
    lateinit var updateSeekBar: SeekBarUpdater
    /** The bar that shows the voice's position, in milliseconds. */
    @JvmField var progressView: SeekBar? = null
    /**
     * Cleared whenever startPlayback starts a new voice.
     */
    @JvmField var completed = false
    /** The stars chosen, 0 to 5. */
    @JvmField var rating = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ArticleBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        updateSeekBar = SeekBarUpdater(this)
        val views = binding!!
        progressView = views.seekBar
        // currentArticle must be set before this fragment opens. Its title and image show at once,
        // while its body may still be loading.
        val data = MainActivity.currentArticle
        views.articleTitle.text = data.title
        Glide.with(this).load(data.imageUrl).into(views.articleImage)
        // Links open inside the article's own view.
        views.articleContent.webViewClient = LinkWebViewClient()
        // A fresh counter starts at 0, so each view gets its own set of tries.
        retry(this, CounterHolder())
        views.playButton.setOnClickListener(PlayButtonClickListener(this, activity as MainActivity))
        views.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
        views.star1.setOnClickListener(ArticleClickListener(this, 0))
        views.star2.setOnClickListener(ArticleClickListener(this, 1))
        views.star3.setOnClickListener(ArticleClickListener(this, 2))
        views.star4.setOnClickListener(ArticleClickListener(this, 3))
        views.star5.setOnClickListener(ArticleClickListener(this, 4))
        // The same listener serves the rate button as action 5; actions 0 to 4 are the five stars.
        views.rateButton.setOnClickListener(ArticleClickListener(this, 5))
        // Once rated ("rated" is stored), the box shows its thanks instead of the stars.
        if ((activity as MainActivity).getFloatPref("rated") != -1f) {
            views.ratingStars.visibility = View.GONE
            views.ratingHint.visibility = View.GONE
            views.rateButton.visibility = View.GONE
            views.titleText.text = getString(R.string.gracias_por_calificar)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The updater is removed before the player is released, so it never reads a released
        // player. A null mediaPlayer also ends any updater loop and lets a later startPlayback
        // run.
        handler.removeCallbacks(updateSeekBar)
        mediaPlayer?.release()
        mediaPlayer = null
        isPlaying = false
        // The music fades out in ten steps of 100 ms, and the last step stops it.
        val music = BackgroundMusic.instance
        if (music != null) {
            val volume = (music.player as MusicPlayer).volume
            // Example: at volume 0.8 the step is -0.08, so ten steps reach 0, the last argument.
            handler.post(VolumeFadeRunnable(CounterHolder(), 10, volume, -volume / 10, handler, 0f))
        }
        // The binding is dropped last, after every step above that still used the view;
        // startPlayback checks it and returns when there is no view.
        binding = null
    }

    /** Shows the article's HTML body. */
    fun loadContent(content: String) {
        // There is no base URL, so relative links and resources in the body do not resolve against
        // any site.
        binding!!.articleContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    /** Stores the rating and fills stars 1 to n. */
    fun setRating(n: Int) {
        rating = n
        val views = binding!!
        val stars = arrayOf(views.star1, views.star2, views.star3, views.star4, views.star5)
        // Example: n = 3 lights stars 1 to 3 (indices 0, 1 and 2) and dims 4 and 5; n = 0 dims all
        // five.
        for (i in stars.indices) {
            stars[i].setImageResource(if (i < n) R.drawable.star_on else R.drawable.star_off)
        }
    }

    companion object {
        /**
         * Plays the voice file, and the music file under it fading in to the article's music
         * volume, both from filesDir/musica. An empty musicFile means the article has no music.
         * Does nothing without a view, while a voice player exists, or while a file is missing (the
         * download of the other file calls again).
         */
        @JvmStatic
        fun startPlayback(article: Article, musicFile: String, voiceFile: String) {
            val binding = article.binding ?: return
            // Only one voice player exists at a time: a second call, such as the other download
            // finishing, returns here while the first voice plays.
            if (article.mediaPlayer != null) return
            val context = article.requireContext()
            val dir = File(context.filesDir, "musica")
            val voice = File(dir, voiceFile)
            val music = File(dir, musicFile)
            // Example: with musicFile "" only the voice file must exist. With both names, a voice
            // file that arrived first waits here until the music file exists too.
            if (!voice.exists() || (musicFile.isNotEmpty() && !music.exists())) return
            val data = MainActivity.currentArticle
            // MediaPlayer.create returns null when the file cannot be prepared; the fragment then
            // stays unchanged.
            val player = MediaPlayer.create(context, Uri.fromFile(voice)) ?: return
            player.setVolume(data.voiceVolume, data.voiceVolume)
            player.setOnCompletionListener(PlaybackCompletionListener(article))
            player.start()
            article.mediaPlayer = player
            article.isPlaying = true
            article.completed = false
            binding.playButton.setImageResource(R.drawable.ic_pause)
            binding.progressLayout.visibility = View.VISIBLE
            // The duration and the updater's positions are both in milliseconds, so the bar's max
            // and its progress share one scale.
            binding.seekBar.max = player.duration
            article.handler.post(article.updateSeekBar)
            if (musicFile.isNotEmpty()) {
                // The music starts silent, at volume 0, so the fade below is what makes it heard.
                BackgroundMusic.play(context, music, 0f)
                // Example: a musicVolume of 0.5 gives ten steps of 0.05, ending at 0.5.
                article.handler.post(VolumeFadeRunnable(CounterHolder(), 10, 0f, data.musicVolume / 10, article.handler, data.musicVolume))
            }
        }

        /**
         * Shows the article's body once it has arrived, trying again every 500 ms, at most ten
         * times (TaskRunnable 6 counts the tries).
         */
        @JvmStatic
        fun retry(article: Article, counter: CounterHolder) {
            val text = MainActivity.currentArticle.text
            // Null and empty both mean the body has not arrived yet.
            if (!text.isNullOrEmpty()) {
                article.handler.post(TaskRunnable(article, text, 5))
            } else if (counter.value < 10) {
                // Example: with the counter running from 0 to 10, the body gets about five seconds
                // (ten waits of 500 ms) to arrive; after that, trying stops without showing it.
                article.handler.postDelayed(TaskRunnable(counter, article, 6), 500)
            }
        }

        @JvmStatic
        fun setProgress(view: SeekBar?, value: Float) {
            // Fractions are cut off, and a null bar is skipped.
            view?.progress = value.toInt()
        }
    }
}
