/*
 * Shows a three-card reading. onCreateView inflates the layout, checks that every required child
 * view is present, and stores twelve of them in a ResultBinding. onViewCreated reads the first
 * three ids of CardPicker.drawnCards and builds a resource name from each id. It uses "runa" plus
 * the id for the drawable, "card" plus the id plus "title" for the title, and cardPrefix plus the
 * id for the body text. MenuFragment.selectedApp decides the action bar title and the two fields.
 * Every binding!! depends on onCreateView having run first and onDestroyView not yet having
 * cleared the binding.
 */
package zennotec.odinrune.runasadivinatorias

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import consent.DrawAgainListener
import databinding.ResultBinding
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.ui.ShareClickListener
import uk.co.deanwild.flowtextview.FlowTextView

class Result : Fragment() {

    var binding: ResultBinding? = null

    /**
     * Empty by default. It is set to "gitanotarot" only when MenuFragment.selectedApp equals
     * "gitano" in onViewCreated.
     */
    var readingType: String = ""
    /**
     * Prefix of each card's body-text string name. With "card" and id 7, the text is looked up as
     * "card7".
     */
    var cardPrefix: String = "card"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment manager attaches the returned view itself.
        val view = inflater.inflate(2131492918, container, false)
        // Look up every required child view; the id of the first missing one is reported
        var missingId = 2131296400
        // This RelativeLayout is only checked for presence. The stored root is the inflated view
        // itself, cast to RelativeLayout.
        if ((ViewBindings.findChildViewById<View>(view, 2131296400) as RelativeLayout?) != null) {
            val root = view as RelativeLayout
            missingId = 2131296560
            val cardImage1 = ViewBindings.findChildViewById<View>(view, 2131296560) as ImageView?
            if (cardImage1 != null) {
                missingId = 2131296561
                val cardImage2 = ViewBindings.findChildViewById<View>(view, 2131296561) as ImageView?
                if (cardImage2 != null) {
                    missingId = 2131296562
                    val cardImage3 = ViewBindings.findChildViewById<View>(view, 2131296562) as ImageView?
                    if (cardImage3 != null) {
                        missingId = 2131296627
                        // The ScrollView must exist, but it is not kept in the binding.
                        if ((ViewBindings.findChildViewById<View>(view, 2131296627) as ScrollView?) != null) {
                            missingId = 2131296809
                            val shareButton = ViewBindings.findChildViewById<View>(view, 2131296809) as ImageView?
                            if (shareButton != null) {
                                missingId = 2131296901
                                val cardText1 = ViewBindings.findChildViewById<View>(view, 2131296901) as FlowTextView?
                                if (cardText1 != null) {
                                    missingId = 2131296902
                                    val cardText2 = ViewBindings.findChildViewById<View>(view, 2131296902) as FlowTextView?
                                    if (cardText2 != null) {
                                        missingId = 2131296903
                                        val cardText3 = ViewBindings.findChildViewById<View>(view, 2131296903) as FlowTextView?
                                        if (cardText3 != null) {
                                            missingId = 2131296925
                                            val actionButton = ViewBindings.findChildViewById<View>(view, 2131296925) as Button?
                                            if (actionButton != null) {
                                                missingId = 2131296928
                                                val cardTitle1 = ViewBindings.findChildViewById<View>(view, 2131296928) as TextView?
                                                if (cardTitle1 != null) {
                                                    missingId = 2131296929
                                                    val cardTitle2 = ViewBindings.findChildViewById<View>(view, 2131296929) as TextView?
                                                    if (cardTitle2 != null) {
                                                        missingId = 2131296930
                                                        val cardTitle3 = ViewBindings.findChildViewById<View>(view, 2131296930) as TextView?
                                                        if (cardTitle3 != null) {
                                                            // This is reached only when all thirteen lookups
                                                            // succeeded. Twelve views go into the binding
                                                            // because the two checked containers are not stored.
                                                            binding = ResultBinding(root, cardImage1, cardImage2,
                                                                cardImage3, shareButton, cardText1, cardText2,
                                                                cardText3, actionButton, cardTitle1, cardTitle2,
                                                                cardTitle3)
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. missingId still holds the id assigned
        // just before that lookup, so if cardImage2 is absent the message names cardImage2's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone. Any binding!! after this and before the
        // next onCreateView throws.
        binding = null
    }

    /**
     * Hides MainActivity's extraPanel each time this screen resumes, while SinoTarotResult shows
     * it. The cast fails if the host is not MainActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).binding.extraPanel.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the "gitano" selection changes the title and fields. Otherwise they keep their
        // defaults, which give the same "card" prefix.
        if (MenuFragment.selectedApp == "gitano") {
            val appCompatActivity = activity as? AppCompatActivity
            val supportActionBar: ActionBar? = appCompatActivity?.supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setTitle(getString(R.string.gitano_Result))
            }
            // Definir variáveis para Gitano Tarot
            readingType = "gitanotarot"
            cardPrefix = "card"
        }

        // Clears the shared-reading flag each time a result view is created.
        if (MainActivity.hasSharedReading) {
            MainActivity.hasSharedReading = false
        }
        (activity as MainActivity).addAnimToBtn(binding!!.shareButton)
        // The second argument here is 2, while SinoTarotResult passes 3 for its own screen.
        binding!!.shareButton.setOnClickListener(ShareClickListener(this, 2))

        val resources = resources

        // At least three ids are required, because indices 0 to 2 are read. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        val cardIds: IntArray = CardPicker.drawnCards

        // Exibir imagens
        val drawableResourceId = resources.getIdentifier("runa" + cardIds[0], "drawable", activity?.getPackageName())
        // If cardIds[0] is 5, the drawable named "runa5" is resolved. getIdentifier returns 0 when
        // no drawable has that name.
        binding!!.cardImage1.setImageResource(drawableResourceId)
        val drawableResourceId1 = resources.getIdentifier("runa" + cardIds[1], "drawable", activity?.getPackageName())
        binding!!.cardImage2.setImageResource(drawableResourceId1)
        val drawableResourceId2 = resources.getIdentifier("runa" + cardIds[2], "drawable", activity?.getPackageName())
        binding!!.cardImage3.setImageResource(drawableResourceId2)

        // Exibir textos
        val tipoFont = Typeface.SERIF
        // Converts 16 density-independent units to pixels. A density of 2.0 gives 32f, which is
        // passed to each FlowTextView's setTextSize.
        val dp = requireContext().resources.displayMetrics.density
        val fontpx = (16 * dp)
        binding!!.cardText1.setTypeface(tipoFont)
        binding!!.cardText2.setTypeface(tipoFont)
        binding!!.cardText3.setTypeface(tipoFont)
        // parseColor("#FFFFFF") yields opaque white for all three text blocks.
        binding!!.cardText1.setTextColor(Color.parseColor("#FFFFFF"))
        binding!!.cardText1.setTextSize(fontpx)
        binding!!.cardText2.setTextColor(Color.parseColor("#FFFFFF"))
        binding!!.cardText2.setTextSize(fontpx)
        binding!!.cardText3.setTextColor(Color.parseColor("#FFFFFF"))
        binding!!.cardText3.setTextSize(fontpx)

        // Titles always use the literal "card", while bodies use cardPrefix. With id 12, the title
        // is "card12title" and the body is cardPrefix plus "12".
        binding!!.cardTitle1.text = (activity as MainActivity).getStringByName("card" + cardIds[0] + "title")
        binding!!.cardText1.text =
        (activity as MainActivity).getStringByName(cardPrefix + cardIds[0])
        binding!!.cardTitle2.text = (activity as MainActivity).getStringByName("card" + cardIds[1] + "title")
        binding!!.cardText2.text =
        (activity as MainActivity).getStringByName(cardPrefix + cardIds[1])
        binding!!.cardTitle3.text = (activity as MainActivity).getStringByName("card" + cardIds[2] + "title")
        binding!!.cardText3.text =
        (activity as MainActivity).getStringByName(cardPrefix + cardIds[2])


        // bringToFront moves the button to the end of its parent's child list, so it draws above
        // any overlapping siblings.
        binding!!.actionButton.setOnClickListener(DrawAgainListener())
        binding!!.actionButton.bringToFront()
    }
}
