/*
 * Shows one rune card at a time, chosen by the shared CardAdapter.counter, with its title, image
 * and description read from resources by name. onCreateView looks up each child view and fills a
 * SignificadoBinding, which every later method reads through binding!!, so they must run between
 * onCreateView and onDestroyView. The back and next arrows step the counter around 1..25. When
 * MainActivity.displayAdsInCards is 0 the new card is drawn only once a rewarded ad grants its
 * reward; otherwise updateCard runs at once. The add button stores the current card's numbered
 * title as a favourite.
 */
package zennotec.odinrune.runasadivinatorias

import app.ui.CardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.media.SignificadoClickListener
import bindings.SignificadoBinding

class significado : Fragment() {
    /**
     * Holds the looked-up views; non-null only from a successful onCreateView until onDestroyView.
     */
    var binding: SignificadoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.significado, container, false)
        // Every required child view is looked up in turn; the first one missing is reported
        var missingId = R.id.relativeLayout
        if (ViewBindings.findChildViewById<RelativeLayout>(view, missingId) != null) {
            missingId = R.id.card
            val card = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (card != null) {
                missingId = R.id.ArrowNext
                val arrowNext = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (arrowNext != null) {
                    missingId = R.id.scrollView
                    if (ViewBindings.findChildViewById<ScrollView>(view, missingId) != null) {
                        missingId = R.id.textview
                        val descripcion = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (descripcion != null) {
                            missingId = R.id.ArrowBack
                            val arrowBack = ViewBindings.findChildViewById<ImageView>(view, missingId)
                            if (arrowBack != null) {
                                missingId = R.id.anadir
                                val mas = ViewBindings.findChildViewById<ImageView>(view, missingId)
                                if (mas != null) {
                                    missingId = R.id.textviewcard
                                    val titulo = ViewBindings.findChildViewById<TextView>(view, missingId)
                                    if (titulo != null) {
                                        // The inflated root must itself be a RelativeLayout, or
                                        // this cast throws.
                                        val root = view as RelativeLayout
                                        // The relativeLayout and scrollView lookups only check
                                        // that those views exist; neither is stored in the
                                        // binding.
                                        val significadoBinding = SignificadoBinding()
                                        significadoBinding.card = card
                                        significadoBinding.ArrowNext = arrowNext
                                        significadoBinding.textview = descripcion
                                        significadoBinding.ArrowBack = arrowBack
                                        significadoBinding.anadir = mas
                                        significadoBinding.textviewcard = titulo
                                        binding = significadoBinding
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; missingId was set just before that lookup, so the
        // message names the first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding!! in this class throws, so updateCard may only run while the
        // view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Update the card data when the view is created
        updateCard()
        binding!!.ArrowBack.setOnClickListener { v ->
            val activity = activity as MainActivity?
            if (activity != null) {
                activity.loadRewardedAd()
                // Saved before the step so that an ad closed without a reward can restore it.
                val shown = CardAdapter.counter
                // The counter stays within 1..25: stepping back from 1 wraps to 25, and from 5 it
                // goes to 4.
                if (CardAdapter.counter - 1 >= 1) {
                    CardAdapter.counter--
                } else {
                    CardAdapter.counter = 25
                }
                // Update the card data when the button is clicked
                if (MainActivity.displayAdsInCards == 0) {
                    // Closed before the reward: the counter goes back to the card shown.
                    activity.showRewardedAd(object : AdCallback {
                        // Each click builds a new callback, so this flag covers only that one ad.
                        var earned = false
                        override fun onRewardEarned() {
                            earned = true
                            updateCard()
                        }

                        override fun onAdClosed(closedActivity: AppCompatActivity?) {
                            // If the reward came first, the counter keeps the new card.
                            if (!earned) CardAdapter.counter = shown
                        }
                    })
                } else {
                    // Ads are off for cards, so the new card is drawn straight away.
                    updateCard()
                }
            }
        }

        binding!!.ArrowNext.setOnClickListener { v ->
            val activity = activity as MainActivity?
            if (activity != null) {
                activity.loadRewardedAd()
                val shown = CardAdapter.counter
                // Stepping forward from 25 wraps to 1, so the counter stays within 1..25.
                if (CardAdapter.counter + 1 <= 25) {
                    CardAdapter.counter++
                } else {
                    CardAdapter.counter = 1
                }
                // Update the card data when the button is clicked
                if (MainActivity.displayAdsInCards == 0) {
                    // Closed before the reward: the counter goes back to the card shown.
                    activity.showRewardedAd(object : AdCallback {
                        var earned = false
                        override fun onRewardEarned() {
                            earned = true
                            updateCard()
                        }

                        override fun onAdClosed(closedActivity: AppCompatActivity?) {
                            if (!earned) CardAdapter.counter = shown
                        }
                    })
                } else {
                    updateCard()
                }
            }
        }
        // The host must be MainActivity; any other activity makes this cast throw.
        val mainActivity1 = activity as MainActivity
        mainActivity1.addAnimToBtn(binding!!.anadir)
        view.findViewById<View>(R.id.shareButton)!!.setOnClickListener(SignificadoClickListener(this, 2))
        binding!!.anadir.setOnClickListener { v ->
            val mainActivity = activity as MainActivity?
            if (mainActivity != null) {
                // With counter 3 this stores "3. " followed by the string named card3title.
                mainActivity.addCardToFav("${CardAdapter.counter}. ${mainActivity.getStringByName("card${CardAdapter.counter}title")}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).binding.progressBar.visibility = View.GONE
    }

    /**
     * Draws the card for the current counter: with counter 7 it reads the strings card7title and
     * card7 and the drawable runa7, and sets the action bar title to "7. " plus that title.
     */
    fun updateCard() {
        val activity = activity as MainActivity
        val titulo = activity.getStringByName("card${CardAdapter.counter}title")
        binding!!.textviewcard.text = titulo
        (getActivity() as? AppCompatActivity)?.let {
            it.supportActionBar?.title = "${CardAdapter.counter}. $titulo"
        }
        // Card 25 has no drawable, so its image is cleared instead of looked up.
        if (CardAdapter.counter != 25) {
            // getIdentifier returns 0 when no drawable has that name.
            val id = resources.getIdentifier(
                "runa" + CardAdapter.counter,
                "drawable",
                getActivity()?.getPackageName()
            )
            binding!!.card.setImageResource(id)
        } else {
            binding!!.card.setImageDrawable(null)
        }
        // The description comes from the string named card plus the counter, with no suffix.
        binding!!.textview.text = (getActivity() as MainActivity).getStringByName("card${CardAdapter.counter}")
    }
}
