/*
 * Tap handler on the preview overlay's close control; the safe calls make a tap after the screen's
 * view is gone do nothing.
 */
package app.media

import android.view.View
import zennotec.odinrune.runasadivinatorias.wallpapers

/**
 * Kind 0: closes the wallpaper preview overlay. It goes invisible, not gone, so that it keeps the
 * size its next blurred background is taken at.
 */
class SaveClickListener(val owner: wallpapers, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.binding?.blurView?.visibility = View.INVISIBLE
    }
}
