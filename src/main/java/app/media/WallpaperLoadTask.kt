/*
 * Runs one stage of a wallpaper's display, chosen by kind, and several stages schedule the next
 * one. Kind 1, the default of the two-argument constructor, posts the wallpaper id in a request
 * thread and waits for it to end. It then hands kind 0 to the UI thread, which stores a float
 * preference for that id. Kind 2 queues a BlurRunnable on the UI thread and then posts kind 3 on
 * the blur view. Kind 3, or any other value, reveals and animates the screen, loads the HD image
 * and wires its buttons.
 */
package app.media

import android.view.View
import android.view.animation.AnimationUtils
import app.network.HttpRequestThread
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R
import zennotec.odinrune.runasadivinatorias.wallpapers
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class WallpaperLoadTask(
    private val wallpapers: wallpapers,
    private val wallpaper: Wallpaper,
    private val kind: Int,
) : Runnable {

    constructor(wallpaper: Wallpaper, wallpapers: wallpapers) : this(wallpapers, wallpaper, 1)

    override fun run() {
        when (kind) {
            // The key is "logwallpaper" followed by the id, so each wallpaper has its own
            // preference.
            0 -> { (wallpapers.activity as MainActivity).setFloatPref(1.0f, "logwallpaper${wallpaper.id}") }
            1 -> {
                val thread = HttpRequestThread("https://api.example/wicca/wallpaperLog.php", "POST", arrayOf("id"), arrayOf(wallpaper.id))
                thread.start()
                // Wait until the log request has finished
                while (thread.isAlive) {}
                // Preferences are written on the UI thread, and only after the request thread has
                // ended.
                wallpapers.requireActivity().runOnUiThread(WallpaperLoadTask(wallpapers, wallpaper, 0))
            }
            2 -> {
                val wallpaperBinding = wallpapers.binding!!
                val activityRequireActivity = wallpapers.requireActivity()
                activityRequireActivity.runOnUiThread(BlurRunnable(
                    wallpaperBinding.blurView, wallpaperBinding.blurView, MainActivity.blurRadius, activityRequireActivity, MainActivity.blurScale,
                ))
                // Kind 3 is posted to the blur view's queue, so it runs on the UI thread after the
                // messages already waiting there.
                wallpaperBinding.blurView.post(WallpaperLoadTask(wallpapers, wallpaper, 3))
            }
            else -> {
                // Requires binding and hdImage to be non-null, or the !! throws.
                val binding = wallpapers.binding
                binding!!.blurView.visibility = View.VISIBLE
                binding.blurView.startAnimation(AnimationUtils.loadAnimation(wallpapers.requireContext(), R.anim.fade_in))
                binding.content.startAnimation(AnimationUtils.loadAnimation(wallpapers.requireContext(), R.anim.content_in))
                // The same HD image goes into both image views, center-cropped and without Glide's
                // transition animation.
                com.bumptech.glide.Glide.with(wallpapers.requireActivity()).load(wallpaper.hdImage!!).transform(CenterCrop()).dontAnimate().into(binding.primaryImage)
                com.bumptech.glide.Glide.with(wallpapers.requireActivity()).load(wallpaper.hdImage!!).transform(CenterCrop()).dontAnimate().into(binding.secondaryImage)
                (wallpapers.activity as MainActivity).addAnimToBtnShare(binding.btnShare)
                (wallpapers.activity as MainActivity).addAnimToBtnShare(binding.btnSave)
                (wallpapers.activity as MainActivity).addAnimToBtnShare(binding.btnWallpaper)
                // Share and set-wallpaper both use WallpaperClickListener, told apart by kinds 0
                // and 1. Save uses SaveClickListener.
                binding.btnShare.setOnClickListener(WallpaperClickListener(wallpapers, wallpaper, 0))
                binding.btnSave.setOnClickListener(SaveClickListener(wallpapers, 0))
                binding.btnWallpaper.setOnClickListener(WallpaperClickListener(wallpapers, wallpaper, 1))
            }
        }
    }
}
