/*
 * The same runnable reposts itself, and counter is a Ref.IntRef so the count carries from one run
 * to the next. Each run ends in exactly one way: showing the ad, posting again after 500 ms, or
 * giving up. A null binding ends the chain with no repost.
 */
package app.runnables

import android.os.Handler
import android.view.View
import kotlin.jvm.internal.Ref
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.wallpapers

/**
 * Kind 11: waits for the rewarded ad of a wallpaper unlock, checking every 500 ms. A loaded ad is
 * shown with MainActivity.billingHelper; after 20 checks without one it gives up and gives the
 * unlock button back. Leaving the screen ends the wait.
 */
class PollingRunnable(
    val owner: wallpapers,
    val handler: Handler,
    val counter: Ref.IntRef,
    val kind: Int,
) : Runnable {

    override fun run() {
        val binding = owner.binding
        if (binding == null) {
            (owner.activity as? MainActivity)?.isSoundPlaying = false
            return
        }
        val activity = owner.activity as MainActivity
        if (activity.rewardedAd != null) {
            binding.progressBar.visibility = View.GONE
            activity.isSoundPlaying = false
            activity.showRewardedAd(activity.billingHelper)
        } else if (counter.element++ < 20) {
            handler.postDelayed(this, 500)
        } else {
            binding.progressBar.visibility = View.GONE
            binding.downloadLink.alpha = 1f
            binding.downloadLink.isEnabled = true
            activity.isSoundPlaying = false
        }
    }
}
