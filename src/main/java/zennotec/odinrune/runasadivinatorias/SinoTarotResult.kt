/*
 * Shows a yes/no answer from three drawn cards. onCreateView checks the required child views and
 * binds eleven of them into a SinoTarotResultBinding, or throws naming the first missing id.
 * onViewCreated shows the image and title for each of the first three ids in
 * CardPicker.drawnCards. It then counts how many of those ids fall in a fixed set of fourteen, and
 * two or more gives the yes answer. After rendering it writes "sino" into
 * MenuFragment.selectedApp, the field that Result reads to pick its title. On resume it makes
 * MainActivity's extraPanel visible.
 */
package zennotec.odinrune.runasadivinatorias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import consent.DrawAgainListener
import databinding.SinoTarotResultBinding
import app.ui.ShareClickListener

class SinoTarotResult : Fragment() {

    var binding: SinoTarotResultBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131492919, container, false)
        // Look up every required child view; the id of the first missing one is reported
        var missingId = 2131296400
        // The RelativeLayout and the LinearLayout checked next are only required to exist. Neither
        // is stored, and root is the inflated view cast to RelativeLayout.
        if ((ViewBindings.findChildViewById<View>(view, 2131296400) as RelativeLayout?) != null) {
            missingId = 2131296460
            if ((ViewBindings.findChildViewById<View>(view, 2131296460) as LinearLayout?) != null) {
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
                            missingId = 2131296809
                            val shareButton = ViewBindings.findChildViewById<View>(view, 2131296809) as ImageView?
                            if (shareButton != null) {
                                missingId = 2131296876
                                val answerText = ViewBindings.findChildViewById<View>(view, 2131296876) as TextView?
                                if (answerText != null) {
                                    missingId = 2131296901
                                    val answerLabel = ViewBindings.findChildViewById<View>(view, 2131296901) as TextView?
                                    if (answerLabel != null) {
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
                                                        // found their view.
                                                        binding = SinoTarotResultBinding(root, cardImage1,
                                                            cardImage2, cardImage3, shareButton, answerText,
                                                            answerLabel, actionButton, cardTitle1, cardTitle2,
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
        // missingId holds the id set just before the lookup that returned null, so the message
        // names the first absent view in lookup order.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references. Later binding!! calls throw until onCreateView runs again.
        binding = null
    }

    /**
     * Shows MainActivity's extraPanel on every resume, while Result hides it. This requires a
     * MainActivity host.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).binding.extraPanel.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (MainActivity.hasSharedReading) {
            MainActivity.hasSharedReading = false
        }
        (activity as MainActivity).addAnimToBtn(binding!!.shareButton)
        // The second argument is 3 here and 2 in Result.
        binding!!.shareButton.setOnClickListener(ShareClickListener(this, 3))

        // Obtendo as cartas selecionadas (de CardPicker)
        val resources = resources

        // The three cards are read at indices 0 to 2, so the array must hold at least three ids.
        val cardIds: IntArray = CardPicker.drawnCards

        // Exibir imagens das cartas
        val drawableResourceId0 = resources.getIdentifier("runa" + cardIds[0], "drawable", activity?.getPackageName())
        // Each drawable name is "runa" plus the id, so id 19 gives "runa19". getIdentifier returns
        // 0 if that name does not exist.
        val drawableResourceId1 = resources.getIdentifier("runa" + cardIds[1], "drawable", activity?.getPackageName())
        val drawableResourceId2 = resources.getIdentifier("runa" + cardIds[2], "drawable", activity?.getPackageName())

        // Exibir imagens e textos
        binding!!.cardImage1.setImageResource(drawableResourceId0)
        binding!!.cardTitle1.text = (activity as MainActivity).getStringByName("card" + cardIds[0] + "title")

        binding!!.cardImage2.setImageResource(drawableResourceId1)
        binding!!.cardTitle2.text = (activity as MainActivity).getStringByName("card" + cardIds[1] + "title")

        binding!!.cardImage3.setImageResource(drawableResourceId2)
        binding!!.cardTitle3.text = (activity as MainActivity).getStringByName("card" + cardIds[2] + "title")

        // Contar quantas cartas "sim" foram tiradas
        var siCount = 0
        // Only the first three ids are examined. A repeated id is counted once per occurrence.
        for (i in 0 until 3) {
            when (cardIds[i]) {
                // Any id in this set of fourteen adds one. For example, ids [4, 9, 16] give
                // siCount 2, while [1, 2, 3] give 1.
                1, 4, 19, 22, 6, 7, 8, 16, 17, 24, 25, 12, 13, 14 -> siCount++
            }
        }

        // Definir se a resposta é "sim" ou "não" com base na quantidade de cartas "sim"
        if (siCount >= 2) {
            // (1..3).random() includes both ends, so one of "si1", "si2" or "si3" is chosen.
            // Re-creating the view can show a different text for the same cards.
            binding!!.answerText.text = (activity as MainActivity).getStringByName("si" + (1..3).random())
            binding!!.answerLabel.text = getString(R.string.label_yes)
        } else {
            // Fewer than two matching cards picks one of "no1", "no2" or "no3" at random.
            binding!!.answerText.text = (activity as MainActivity).getStringByName("no" + (1..3).random())
            binding!!.answerLabel.text = getString(R.string.label_no)
        }
        // Overwrites the shared selection after every render, so a later Result no longer sees
        // "gitano" unless it is set again.
        MenuFragment.selectedApp = "sino"

        // bringToFront keeps the draw-again button above overlapping siblings in the parent's
        // drawing order.
        binding!!.actionButton.setOnClickListener(DrawAgainListener())
        binding!!.actionButton.bringToFront()
    }
}
