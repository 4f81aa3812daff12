/*
 * Fills the single-rune result screen from CardPicker.drawnCards[0]. It shows the drawable runaN
 * and the strings cardNtitle and cardN, all looked up by name, and wires a share button and a
 * draw-again button.
 */
package zennotec.odinrune.runasadivinatorias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.ShareClickListener
import consent.DrawAgainListener

/**
 * Rune of the day: shows the one rune drawn in CardPicker with its image, name and meaning.
 */
class CaraDariaTarotResult : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cara_diaria_tarot_result, container, false)

    /**
     * extraPanel outlives the screens, so each result screen sets it on resume; this one hides it.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).binding.extraPanel.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity = activity as MainActivity
        if (MainActivity.hasSharedReading) {
            MainActivity.hasSharedReading = false
        }
        // Each !! throws when the layout lacks that id.
        val shareButton = view.findViewById<ImageView>(R.id.shareButton)!!
        mainActivity.addAnimToBtn(shareButton)
        shareButton.setOnClickListener(ShareClickListener(this, 1))

        // The spread has one rune, the first entry that CardPicker filled.
        val id = CardPicker.drawnCards[0]
        // Rune 25 is the blank rune: it has no drawable, so getIdentifier gives 0 and no image.
        view.findViewById<ImageView>(R.id.picture1)!!
            .setImageResource(resources.getIdentifier("runa$id", "drawable", mainActivity.packageName))
        // getStringByName throws when a string is missing, so every rune number needs both
        // cardNtitle and cardN. For example, id 4 reads card4title and card4.
        view.findViewById<TextView>(R.id.title1)!!.text = mainActivity.getStringByName("card${id}title")
        view.findViewById<TextView>(R.id.textBody1)!!.text = mainActivity.getStringByName("card$id")

        val actionButton = view.findViewById<Button>(R.id.throwAgainButton)!!
        actionButton.setOnClickListener(DrawAgainListener())
        // bringToFront moves the button to the end of its parent's drawing order, so it stays
        // above the picture and text where they overlap.
        actionButton.bringToFront()
    }
}
