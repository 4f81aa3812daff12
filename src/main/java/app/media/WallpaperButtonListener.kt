/*
 * Each tap flips one of two flags kept on wallpapers itself, not on this listener or the binding,
 * so every listener of that screen shares them; it then redraws that option's button. Any kind
 * other than 1 acts as kind 2. For example, with isGridVisible false, a kind 1 tap sets it true
 * and highlights applyButton, and a second tap clears both.
 */
package app.media

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import zennotec.odinrune.runasadivinatorias.R
import zennotec.odinrune.runasadivinatorias.wallpapers

/**
 * The two options of the wallpaper preview: kind 1 (applyButton) turns the home screen on or off,
 * kind 2 (downloadButton) the lock screen. A chosen option is tinted and highlighted.
 */
class WallpaperButtonListener(val owner: wallpapers, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // binding!! throws if the screen's view is gone.
        val binding = owner.binding!!
        if (kind == 1) {
            wallpapers.isGridVisible = !wallpapers.isGridVisible
            show(binding.applyButton, binding.applyIcon, wallpapers.isGridVisible)
        } else {
            wallpapers.isLoadingVisible = !wallpapers.isLoadingVisible
            show(binding.downloadButton, binding.downloadIcon, wallpapers.isLoadingVisible)
        }
    }

    private fun show(button: View, icon: ImageView, chosen: Boolean) {
        if (chosen) {
            icon.imageTintList = ColorStateList.valueOf(Color.parseColor("#BE3FF4"))
            button.setBackgroundResource(R.drawable.materialroundedbutton3)
        } else {
            // A null tint list shows the icon in its own colours again.
            icon.imageTintList = null
            button.setBackgroundResource(R.drawable.content_option_off)
        }
    }
}
