/*
 * Handles clicks on a wallpaper screen, chosen by kind. Kind 0 loads the item's HD image as a
 * bitmap into a WallpaperResultCallback in mode 1. Kind 1 loads it the same way in mode 0, once
 * the static isGridVisible/isLoadingVisible flags allow it. Any other kind is the unlock path. A
 * locked item for a non-premium user starts the rewarded-ad flow and a polling runnable. Otherwise
 * the two flags are set, the apply and download buttons are restyled and rewired, and the image
 * load starts on a background thread.
 */
package app.media

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import app.callbacks.WallpaperRewardCallback
import app.runnables.PollingRunnable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.internal.Ref
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R
import zennotec.odinrune.runasadivinatorias.wallpapers

class WallpaperClickListener(
    val owner: wallpapers,
    val item: Wallpaper,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every load branch sets isSoundPlaying on the activity before starting Glide.
        when (kind) {
            0 -> {
                (owner.activity as MainActivity).isSoundPlaying = true
                Glide.with(owner.requireActivity())
                    .asBitmap()
                    .load(item.hdImage!!)
                    .into(WallpaperResultCallback(owner, 1))
            }

            1 -> {
                // Loading goes ahead only while home or lock is chosen (the else branch of the
                // unlock path chooses both); otherwise a wait message is shown.
                if (!wallpapers.isGridVisible && !wallpapers.isLoadingVisible) {
                    (owner.activity as MainActivity).showToast(owner.getString(R.string.wait_app))
                } else {
                    // The bitmap is requested without hardware config and with AT_MOST
                    // downsampling, so it is software-backed and never scaled above its source.
                    val activity = owner.activity as MainActivity
                    val url = item.hdImage!!
                    activity.isSoundPlaying = true
                    Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .apply(
                            RequestOptions().disallowHardwareConfig().downsample(DownsampleStrategy.AT_MOST),
                        )
                        .into(WallpaperResultCallback(activity, 0))
                }
            }

            else -> {
                val host = owner.activity as MainActivity
                // An item counts as locked while its "wp" plus id preference reads -1f, so id 7
                // checks key "wp7". Premium users always skip the lock.
                if (host.getFloatPref("wp" + item.id) == -1f && !MainActivity.isPremium) {
                    val activity = owner.activity as MainActivity
                    activity.isSoundPlaying = true
                    // The progress bar shows, and the download link is dimmed to half alpha and
                    // disabled while the ad flow runs.
                    owner.binding!!.progressBar.visibility = View.VISIBLE
                    owner.binding!!.downloadLink.alpha = 0.5f
                    owner.binding!!.downloadLink.isEnabled = false
                    // The reward callback is kept on the activity as billingHelper, so the
                    // rewarded-ad flow can reach this item.
                    activity.billingHelper = WallpaperRewardCallback(owner, item, 29)
                    if (activity.rewardedAd == null && !MainActivity.isPremium) activity.loadRewardedAd()
                    val handler = Handler(Looper.getMainLooper())
                    // The runnable gets the same main-thread handler it is posted on and a fresh
                    // IntRef counter starting at 0.
                    val runnable = PollingRunnable(owner, handler, Ref.IntRef(), 11)
                    handler.post(runnable)
                } else {
                    owner.binding!!.unlockHint.visibility = View.INVISIBLE
                    val activity = owner.activity as MainActivity
                    // This first load task runs only while the "logwallpaper" plus id preference
                    // reads -1f, and an exception from starting it is dropped.
                    if (activity.getFloatPref("logwallpaper" + item.id) == -1f) {
                        try {
                            Thread(WallpaperLoadTask(item, owner)).start()
                        } catch (_: Exception) {
                        }
                    }
                    // These flags are set before the buttons are rewired so their listeners pass
                    // the home/lock check.
                    wallpapers.isGridVisible = true
                    wallpapers.isLoadingVisible = true
                    // One parsed color tints both the download and apply icons.
                    val i = Color.parseColor("#BE3FF4")
                    owner.binding!!.downloadIcon.imageTintList = ColorStateList.valueOf(i)
                    owner.binding!!.downloadButton.setBackgroundResource(2131230997)
                    owner.binding!!.applyIcon.imageTintList = ColorStateList.valueOf(i)
                    owner.binding!!.applyButton.setBackgroundResource(2131230997)
                    // Apply is rewired to mode 1 and download to mode 2 of
                    // WallpaperButtonListener.
                    owner.binding!!.applyButton.setOnClickListener(WallpaperButtonListener(owner, 1))
                    owner.binding!!.downloadButton.setOnClickListener(WallpaperButtonListener(owner, 2))
                    // The image load runs on a new thread, so it stays off the main thread.
                    Thread(WallpaperLoadTask(owner, item, 2)).start()
                }
            }
        }
    }
}
