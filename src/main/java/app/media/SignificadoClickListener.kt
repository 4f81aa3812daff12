/*
 * Handles a click on one control of the significado screen, chosen by action. Values 0 and 1 step
 * the shared CardAdapter.counter forward or back and redraw the card, and any other value starts
 * the activity's share.
 */
package app.media

import android.view.View
import app.ui.CardAdapter
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R
import zennotec.odinrune.runasadivinatorias.significado

class SignificadoClickListener(private val significado: significado, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The counter wraps within 1..25. A step forward from 25 gives 26, which is reset
                // to 1.
                CardAdapter.counter = CardAdapter.counter + 1
                if (CardAdapter.counter > 25) {
                    CardAdapter.counter = 1
                }
                significado.updateCard()
            }
            1 -> {
                // A step back from 1 gives 0, which is reset to 25. The counter is a companion
                // field of CardAdapter, so the adapter and every listener see the same value.
                CardAdapter.counter = CardAdapter.counter - 1
                if (CardAdapter.counter < 1) {
                    CardAdapter.counter = 25
                }
                significado.updateCard()
            }
            else -> {
                significado.getString(R.string.shareAppTitle)
                significado.getString(R.string.shareMessageUrl)
                val activity = significado.activity as MainActivity
                (significado.activity as MainActivity).getStringByName("shareres")
                activity.shareApp()
            }
        }
    }
}
