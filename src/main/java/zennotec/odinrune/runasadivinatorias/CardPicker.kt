/*
 * Shows seven face-down rune slots and lets the user reveal as many of them as the spread chosen
 * in MenuFragment.selectedApp allows. onViewCreated sets the titles, the card count and
 * density-based particle offsets, animates the slots in with random timing and tilt, and wires
 * each slot's click to drawCard. drawCard plays a sound, vibrates and updates the counter. It then
 * picks a rune number that is not already in the shared drawnCards array, shows its drawable and
 * starts particle bursts. When the last card of the spread is drawn it shows the result layout and
 * posts a delayed task on handler, which onStop clears.
 */
package zennotec.odinrune.runasadivinatorias

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import databinding.CardPickerBinding
import app.media.CardPickerResetListener
import app.media.NotificationHelper
import app.media.ScaleTouchListener
import particles.ParticleEffect
import tasks.DelayedRunnable
import java.util.Random

class CardPicker : Fragment() {

    /**
     * Each slot flag is passed to drawCard before the click handler sets it to true, so a second
     * tap on an already drawn slot hits drawCard's early return.
     */
    @JvmField var isSlot1Revealed = false
    @JvmField var isSlot2Revealed = false
    @JvmField var isSlot3Revealed = false
    @JvmField var isSlot4Revealed = false
    @JvmField var isSlot5Revealed = false
    @JvmField var isSlot6Revealed = false
    @JvmField var isSlot7Revealed = false
    /**
     * Holds 3 for gitano, trabajo and sino and 1 for carta. If selectedApp matches none of these
     * it stays 0, so every click handler returns at once because drawnCount == cardCount (0 == 0).
     */
    private var cardCount = 0
    /**
     * Both offsets are set from densityDpi in onViewCreated, and drawCard adds 0.3 to each before
     * passing them to setOffset.
     */
    private var offsetY: Float = 0.0f
    private var offsetX: Float = 0.0f
    private var _binding: CardPickerBinding? = null
    /**
     * Counts the cards revealed in this spread and is the index of the next free entry in
     * drawnCards. It only grows, so it reaching cardCount is what ends the spread.
     */
    var drawnCount = 0
    /**
     * Stays null until the spread completes; drawCard then assigns the effect built for the final
     * card.
     */
    var particleEffect: ParticleEffect? = null
    /**
     * The only task posted here is the DelayedRunnable from drawCard, and onStop removes it if it
     * is still pending.
     */
    private val handler = Handler()

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    lateinit var binding: CardPickerBinding

    /**
     * Inflates without attaching to container and points both binding and _binding at the same
     * instance.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = CardPickerBinding.inflate(inflater, container, false); _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding. binding itself keeps the destroyed views until the next
        // onCreateView, so nothing may touch binding once the view is destroyed.
        _binding = null
    }

    override fun onResume() {
        // The cast requires the host to be MainActivity and throws ClassCastException under any
        // other activity.
        super.onResume()
        (activity as MainActivity).getBinding().activeSkus.visibility = View.VISIBLE
    }

    override fun onStop() {
        // Runs before super.onStop so the delayed task posted at spread completion cannot fire
        // after the fragment has stopped.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays 0 when selectedApp matches no branch, and is passed to CardPickerResetListener at
        // the end of this method.
        var menuSelection = 0
        when (MenuFragment.selectedApp) {
            "gitano" -> {
                val activityTitle = getString(R.string.tarot_gitano)

                with(activity) {
                    // The title is set only when the host is an AppCompatActivity. Otherwise
                    // the safe call skips it.
                    if (this is AppCompatActivity) this else null
                }?.supportActionBar?.setTitle(activityTitle)

                binding.titleText.text = activityTitle
                binding.subtitleText.text = getString(R.string.tarot_pasado_presente_futuro)
                menuSelection = R.id.navGetDailyLife
                cardCount = 3
            }

            "trabajo" -> {
                val activityTitle = getString(R.string.tarot_del_trabajo)

                with(activity) {
                    if (this is AppCompatActivity) this else null
                }?.supportActionBar?.setTitle(activityTitle)

                binding.titleText.text = activityTitle
                binding.subtitleText.text = getString(R.string.tarot_laboral_3)
                menuSelection = R.id.navGetDailyLife
                cardCount = 3
            }

            "sino" -> {
                // Reads the title through MainActivity.getStringByName rather than getString, so
                // this branch also depends on the MainActivity host.
                val activityTitle = (activity as MainActivity).getStringByName("tarot_s_no")

                with(activity) {
                    if (this is AppCompatActivity) this else null
                }?.supportActionBar?.setTitle(activityTitle)

                binding.titleText.text = activityTitle
                binding.subtitleText.text = getString(R.string.descripcion_tarot_s_no)
                menuSelection = R.id.navGetAffirmation
                cardCount = 3
            }

            "carta" -> {
                val activityTitle = (activity as MainActivity).getStringByName("carta_del_d_a")

                with(activity) {
                    if (this is AppCompatActivity) this else null
                }?.supportActionBar?.setTitle(activityTitle)

                binding.titleText.text = activityTitle
                binding.subtitleText.text = getString(R.string.descripcion_carta_del_d_a)
                menuSelection = R.id.navGetDailyLife3
                cardCount = 1
            }
        }

        // Densities without a case here, such as tvdpi, fall to else. For example xhdpi gives
        // offsetX 1.2 and offsetY 0.06, which the particle bursts use as setOffset(1.5, 0.36).
        when (resources.displayMetrics.densityDpi) {
            DisplayMetrics.DENSITY_LOW -> {
                offsetX = 0.05f
                offsetY = 0.002f
            }
            DisplayMetrics.DENSITY_MEDIUM -> {
                offsetX = 0.8f
                offsetY = 0.04f
            }
            DisplayMetrics.DENSITY_XXHIGH -> {
                offsetX = 0.8f
                offsetY = 0.04f
            }
            DisplayMetrics.DENSITY_XXXHIGH -> {
                offsetX = 0.8f
                offsetY = 0.04f
            }
            DisplayMetrics.DENSITY_HIGH -> {
                offsetX = 0.1f
                offsetY = 0.04f
            }
            DisplayMetrics.DENSITY_XHIGH -> {
                offsetX = 1.2f
                offsetY = 0.06f
            }
            else -> {
                offsetX = 1.0f
                offsetY = 0.08f
            }
        }

        // The replace call ignores case, so both "X" and "x" in the string become the count. One
        // card uses un_carta; any other count, including 0, uses x_carta.
        if (cardCount == 1) {
            binding.counterText.text = getString(R.string.un_carta).replace("X", cardCount.toString(), true)
        } else {
            binding.counterText.text = getString(R.string.x_carta).replace("X", cardCount.toString(), true)
        }

        // Define the fade-in effect
        val fadeInAnimation1 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        // Each of the seven animations gets its own random duration from 250 to 1600 ms inclusive,
        // so the slots finish appearing at different times.
        fadeInAnimation1.duration = (250..1600).random().toLong()

        val fadeInAnimation2 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        fadeInAnimation2.duration = (250..1600).random().toLong()

        val fadeInAnimation3 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        fadeInAnimation3.duration = (250..1600).random().toLong()

        val fadeInAnimation4 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        fadeInAnimation4.duration = (250..1600).random().toLong()

        val fadeInAnimation5 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        fadeInAnimation5.duration = (250..1600).random().toLong()

        val fadeInAnimation6 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        fadeInAnimation6.duration = (250..1600).random().toLong()

        val fadeInAnimation7 = AnimationUtils.loadAnimation(context, R.anim.slide_fade_in)
        fadeInAnimation7.duration = (250..1600).random().toLong()

        // Each slot is tilted by a random whole number of degrees from -20 to 20 inclusive before
        // its animation starts.
        binding.slotLayout1.rotation = (-20..20).random().toFloat()
        binding.slotLayout1.startAnimation(fadeInAnimation1)
        binding.slotLayout2.rotation = (-20..20).random().toFloat()
        binding.slotLayout2.startAnimation(fadeInAnimation2)
        binding.slotLayout3.rotation = (-20..20).random().toFloat()
        binding.slotLayout3.startAnimation(fadeInAnimation3)
        binding.slotLayout4.rotation = (-20..20).random().toFloat()
        binding.slotLayout4.startAnimation(fadeInAnimation4)
        binding.slotLayout5.rotation = (-20..20).random().toFloat()
        binding.slotLayout5.startAnimation(fadeInAnimation5)
        binding.slotLayout6.rotation = (-20..20).random().toFloat()
        binding.slotLayout6.startAnimation(fadeInAnimation6)
        binding.slotLayout7.rotation = (-20..20).random().toFloat()
        binding.slotLayout7.startAnimation(fadeInAnimation7)

        // The guard here stops taps once the spread is full. The flag is set to true after
        // drawCard even when drawCard returned early.
        binding.slotLayout1.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot1Revealed, binding.cardFront1, binding.slotImage1)
            isSlot1Revealed = true
        }
        binding.slotLayout2.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot2Revealed, binding.cardFront2, binding.slotImage2)
            isSlot2Revealed = true
        }
        binding.slotLayout3.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot3Revealed, binding.cardFront3, binding.slotImage3)
            isSlot3Revealed = true
        }
        binding.slotLayout4.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot4Revealed, binding.cardFront4, binding.slotImage4)
            isSlot4Revealed = true
        }
        binding.slotLayout5.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot5Revealed, binding.cardFront5, binding.slotImage5)
            isSlot5Revealed = true
        }
        binding.slotLayout6.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot6Revealed, binding.cardFront6, binding.slotImage6)
            isSlot6Revealed = true
        }
        binding.slotLayout7.setOnClickListener { view: View ->
            if (drawnCount == cardCount) return@setOnClickListener
            drawCard(view, isSlot7Revealed, binding.cardFront7, binding.slotImage7)
            isSlot7Revealed = true
        }

        // Passing the slot image lets each back image be mirrored at random, and every slot gets a
        // ScaleTouchListener.
        setCardTouchEnabled(binding.slotLayout1, true, binding.slotImage1)
        setCardTouchEnabled(binding.slotLayout2, true, binding.slotImage2)
        setCardTouchEnabled(binding.slotLayout3, true, binding.slotImage3)
        setCardTouchEnabled(binding.slotLayout4, true, binding.slotImage4)
        setCardTouchEnabled(binding.slotLayout5, true, binding.slotImage5)
        setCardTouchEnabled(binding.slotLayout6, true, binding.slotImage6)
        setCardTouchEnabled(binding.slotLayout7, true, binding.slotImage7)

        // The reset listener receives this fragment in both of its first two arguments, plus the
        // menu id chosen above.
        binding.actionButton.setOnClickListener(CardPickerResetListener(this, this, menuSelection))
    }

    /**
     * view is the tapped slot and serves as the origin of the particle bursts. isSlotRevealed is
     * the caller's flag for that slot, front receives the rune image, and slotImageView is
     * switched to card_play.
     */
    fun drawCard(
        view: View,
        isSlotRevealed: Boolean,
        front: ImageView,
        slotImageView: ImageView
    ) {
        // Loaded before the guard but used only when no cards remain after this draw.
        val outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)

        // Repeats the click handler's count check and also rejects a slot that was already drawn,
        // so nothing below changes state for such a tap.
        if (isSlotRevealed || drawnCount >= cardCount) return

        val activity = activity as MainActivity

        // Starts the first of the three players that is not playing, at half volume. If all three
        // are playing, no sound starts. The !! calls throw if any checked player is null.
        if (!activity.soundPlayer!!.isPlaying) {
            activity.soundPlayer?.setVolume(0.5f, 0.5f)
            activity.soundPlayer?.start()
        } else if (!activity.clickPlayer!!.isPlaying) {
            activity.clickPlayer?.setVolume(0.5f, 0.5f)
            activity.clickPlayer?.start()
        } else if (!activity.ambientPlayer!!.isPlaying) {
            activity.ambientPlayer?.setVolume(0.5f, 0.5f)
            activity.ambientPlayer?.start()
        }

        slotImageView.setImageResource(R.drawable.card_play)

        // Vibrar el dispositivo al tirar una carta
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later vibrate with the effect built by NotificationHelper; older versions
            // use the deprecated call with a fixed 110 ms duration.
            val vibrator =
                requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(NotificationHelper.createOneShotVibration())
        } else {
            @Suppress("DEPRECATION") val vibrator =
                requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION") vibrator.vibrate(110)
        }

        // Actualizar mensaje de cartas restantes
        val remaining = cardCount - drawnCount - 1

        // remaining counts the cards left after this one. With cardCount 3, the first tap gives 2
        // and x_carta shows "2", the second gives 1 and un_carta shows "1", and the third gives 0,
        // which hides the counter.
        when (remaining) {
            1 -> binding.counterText.text =
                getString(R.string.un_carta).replace("X", (cardCount - drawnCount - 1).toString(), true)

            // disableCardTouch only removes touch listeners. Click listeners stay attached, and
            // the drawnCount guard is what stops further draws.
            0 -> {
                binding.counterText.startAnimation(outAnimation)
                binding.counterText.visibility = View.GONE

                // Deshabilitar todas las cartas
                disableCardTouch(binding.slotLayout1)
                disableCardTouch(binding.slotLayout2)
                disableCardTouch(binding.slotLayout3)
                disableCardTouch(binding.slotLayout4)
                disableCardTouch(binding.slotLayout5)
                disableCardTouch(binding.slotLayout6)
                disableCardTouch(binding.slotLayout7)
            }

            else -> binding.counterText.text =
                getString(R.string.x_carta).replace("X", (cardCount - drawnCount - 1).toString(), true)
        }

        // Pick a rune that is not already in the spread; a new spread starts from an empty array
        if (drawnCount == 0) drawnCards.fill(0)
        // Each pick comes from a new Random; nextInt(25) + 1 gives 1 to 25. The loop repeats only
        // when the pick is already stored, and at most two earlier picks of this spread can
        // collide, so each try succeeds with probability at least 23/25.
        var isCardInDeck: Boolean
        do {
            isCardInDeck = false
            val randomCard = Random().nextInt(DECK_COUNT) + 1
            // Scans all three entries. Entries not yet filled in this spread are 0, which never
            // matches a pick in 1..DECK_COUNT.
            drawnCards.forEach {
                if (it == randomCard) {
                    isCardInDeck = true
                }
            }
            if (!isCardInDeck) {
                drawnCards[drawnCount] = randomCard
            }
        } while (isCardInDeck)

        // Builds the drawable name from the stored number, for example pick 7 gives "runa7".
        // getIdentifier returns 0 when no drawable has that name.
        val resourceName = "runa${drawnCards[drawnCount]}"
        val resourceId = resources.getIdentifier(resourceName, "drawable", activity?.packageName)
        front.setImageResource(resourceId)

        // Incremented only after the pick is stored and displayed, so drawnCards[drawnCount] above
        // refers to this draw.
        drawnCount++

        if (drawnCount == cardCount) {
            // Runs once, on the final card. The result layout fades in over 1000 ms after a 1000
            // ms start offset, the action button plays pull_up, and the delayed task is posted 200
            // ms later.
            val inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            val pullUpAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_up)

            inAnimation.duration = 1000
            inAnimation.startOffset = 1000

            binding.resultLayout.startAnimation(inAnimation)
            binding.resultLayout.visibility = View.VISIBLE
            binding.actionButton.startAnimation(pullUpAnimation)

            val drawable = activity.resources.getDrawable(R.drawable.sparkle)
            particleEffect = ParticleEffect(activity, 2000, drawable, 2000, R.id.animation_layout)

            handler.postDelayed(DelayedRunnable(this, 8), 200)
        }

        // The front image fades in over 600 ms from fade_in and is made visible for every drawn
        // card, including the last.
        val scaleAnimation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        scaleAnimation.duration = 600
        front.startAnimation(scaleAnimation)
        front.visibility = View.VISIBLE

        // Three bursts start from the tapped view: two lightning effects with opposite rotations
        // of -144 and 144, and one sparkle effect. All share the density offsets plus 0.3.
        ParticleEffect(
            activity, 10, R.drawable.lightning
        ).apply {
            setScaleRange(0.1f, 0.2f)
            setSpeed(0.0002f, 90)
            setRotation(-144f)
            setDuration(3000L)
            setOffset(offsetX + 0.3f, offsetY + 0.3f)
            emitFrom(view, 10)
        }

        ParticleEffect(
            activity, 10, R.drawable.lightning
        ).apply {
            setScaleRange(0.1f, 0.2f)
            setSpeed(0.0002f, 90)
            setRotation(144f)
            setDuration(3000L)
            setOffset(offsetX + 0.3f, offsetY + 0.3f)
            emitFrom(view, 10)
        }

        ParticleEffect(
            activity, 20, R.drawable.sparkle
        ).apply {
            setScaleRange(0.1f, 0.3f)
            setSpeed(0.00005f, -270)
            setRotation(-144f)
            setDuration(3000L)
            setOffset(offsetX + 0.3f, offsetY + 0.3f)
            emitFrom(view, 15)
        }
    }

    companion object {
        /**
         * Random picks run from 1 to this value, so drawable names range from runa1 to runa25.
         */
        const val DECK_COUNT = 25
        /**
         * This array is shared by every CardPicker instance and is sized for three cards, so
         * cardCount must never exceed 3 or the write at drawnCards[drawnCount] goes out of bounds.
         * The first draw of a spread clears it.
         */
        val drawnCards = IntArray(3)
        /**
         * With enabled true it may mirror cardImage and then attaches ScaleTouchListener(0); with
         * false it only removes the touch listener. It only ever sets scaleX to -1 and never back
         * to 1, so a mirrored image stays mirrored on later calls.
         */
        @JvmStatic fun setCardTouchEnabled(
            view: View,
            enabled: Boolean,
            cardImage: ImageView? = null // optional: for mirror effect
        ) {
            if (enabled) {
                if (cardImage != null) {
                    // Mirror 50% of the time
                    val shouldMirror = (0..1).random() == 0
                    if (shouldMirror) {
                        cardImage.scaleX = -1f
                    }
                }
                view.setOnTouchListener(ScaleTouchListener(0))
            } else {
                view.setOnTouchListener(null)
            }
        }

        /**
         * Calls setCardTouchEnabled with enabled false and no image, so no mirroring happens and
         * only the touch listener is cleared.
         */
        fun disableCardTouch(view: View) {
            setCardTouchEnabled(view, false)
        }
    }

}
