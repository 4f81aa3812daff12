/*
 * Maps the index fixed at construction to a spread name and passes it to MenuFragment.openDetail
 * on each tap. Any index outside 0 to 2, not only 3, opens carta.
 */
package app.media

import android.view.View
import zennotec.odinrune.runasadivinatorias.MenuFragment

/**
 * The four spread buttons of the menu: index 0 to 3 opens the card picker for the gitano, trabajo,
 * sino or carta spread.
 */
class ButtonClickListener(
    val fragment: MenuFragment,
    val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.openDetail(
            when (index) {
                0 -> "gitano"
                1 -> "trabajo"
                2 -> "sino"
                else -> "carta"
            }
        )
    }
}
