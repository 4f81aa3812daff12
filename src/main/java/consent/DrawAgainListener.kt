/*
 * Pops the back stack of the NavController that owns the clicked view, returning to the previous
 * destination.
 */
package consent

import android.view.View
import androidx.navigation.Navigation

/**
 * The action button of the result screens: goes back to the card picker for a new draw.
 */
class DrawAgainListener : View.OnClickListener {
    override fun onClick(v: View) {
        Navigation.findNavController(v).popBackStack()
    }
}
