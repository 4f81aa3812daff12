/*
 * Restarts a card draw. It clears all seven slot-revealed flags and the drawn count on picker,
 * lets the activity decide on an interstitial, then navigates by navAction.
 */
package app.media

import android.view.View
import zennotec.odinrune.runasadivinatorias.CardPicker
import zennotec.odinrune.runasadivinatorias.MainActivity

class CardPickerResetListener(
    val picker: CardPicker,
    val host: CardPicker,
    val navAction: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        picker.isSlot1Revealed = false; picker.isSlot2Revealed = false
        picker.isSlot3Revealed = false; picker.isSlot4Revealed = false
        picker.isSlot5Revealed = false; picker.isSlot6Revealed = false
        picker.isSlot7Revealed = false
        picker.drawnCount = 0
        (picker.activity as MainActivity).maybeShowInterstitial()
        // Navigation starts from host's view, so host must have a view attached.
        androidx.navigation.Navigation.findNavController(host.requireView()).navigate(navAction)
    }
}
