/*
 * Ends the ad step of a locked-wallpaper tap on the wallpapers screen. The reward stores 1f under
 * "wp" + id, the key WallpaperListAdapter reads to show the HD image, and then replays the tap
 * with a WallpaperClickListener built with 2 on downloadLink. Closing the ad restores the button
 * that the wait had disabled.
 */
package app.callbacks

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.media.Wallpaper
import app.media.WallpaperClickListener
import zennotec.odinrune.runasadivinatorias.AdCallback
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.wallpapers

/**
 * Kind 29: what the rewarded ad for a locked wallpaper leads to. The reward unlocks the wallpaper
 * ("wp" + id) and completes the tap the ad interrupted; closing the ad gives the button back.
 */
class WallpaperRewardCallback(val owner: wallpapers, val item: Wallpaper, val kind: Int) : AdCallback {

    override fun onRewardEarned() {
        (owner.activity as MainActivity).setFloatPref(1f, "wp${item.id}")
        // binding!! throws if the screen's view is gone by the time the reward arrives.
        WallpaperClickListener(owner, item, 2).onClick(owner.binding!!.downloadLink)
    }

    override fun onAdClosed(closedActivity: AppCompatActivity?) {
        owner.binding!!.progressBar.visibility = View.GONE
        owner.binding!!.downloadLink.alpha = 1f
        owner.binding!!.downloadLink.isEnabled = true
        (owner.activity as MainActivity).isSoundPlaying = false
    }
}
