/*
 * Receives the bitmap that Glide decoded and either applies it as the device wallpaper or stores
 * it as a JPEG. target is typed Any and is cast by kind: to MainActivity for kind 0 and to the
 * wallpapers fragment otherwise. A mismatched pair throws ClassCastException. Both paths first
 * stop the activity's sound. Storing uses MediaStore on API 29 and later. Older versions write
 * through the fragment when storage permission is granted, and otherwise park the bitmap and ask
 * for permission.
 */
package app.media

import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.IOException
import java.util.UUID
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R
import zennotec.odinrune.runasadivinatorias.wallpapers

// kind 0 sets the loaded bitmap as wallpaper, any other kind saves it to the gallery
class WallpaperResultCallback(private val target: Any, private val kind: Int) : CustomTarget<Bitmap>() {
    /**
     * Glide calls this on the main thread, so the toasts and the fragment calls run there.
     */
    override fun onResourceReady(obj: Bitmap, transition: Transition<in Bitmap>?) {
        when (kind) {
            0 -> {
                val bitmap = obj as Bitmap
                // The static flag is set before the wallpaper is applied and stays set whether or
                // not that succeeds.
                MainActivity.skipSplash = true
                val main = target as MainActivity
                main.setSoundPlaying(false)
                // arr[0] comes from isGridVisible and selects the home screen. arr[1] comes from
                // isLoadingVisible and selects the lock screen.
                val arr = arrayOf(wallpapers.isGridVisible, wallpapers.isLoadingVisible).toBooleanArray()
                val wallpaperManager = WallpaperManager.getInstance(main)
                val metrics = DisplayMetrics()
                main.windowManager.defaultDisplay.getMetrics(metrics)
                try {
                    // The flags overload of setBitmap exists from API 24 on. Older versions use
                    // the one-argument form, which sets the system wallpaper and shows no toast.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Home screen and/or lock screen flag, according to the two selections
                        val flags = (if (arr[0]) WallpaperManager.FLAG_SYSTEM else 0) or
                            (if (arr[1]) WallpaperManager.FLAG_LOCK else 0)
                        // A null crop hint uses the whole bitmap, and true allows it to be backed
                        // up. For example, arr = [true, true] gives FLAG_SYSTEM or FLAG_LOCK, so
                        // both screens change.
                        wallpaperManager.setBitmap(bitmap, null, true, flags)
                        val wText = main.getString(R.string.wallpaper_clicked)
                        main.showToast(wText)
                        val message = main.getString(R.string.wallpaper_clicked)
                        Toast.makeText(main, message, Toast.LENGTH_SHORT).show()
                        return
                    } else {
                        wallpaperManager.setBitmap(bitmap)
                        return
                    }
                } catch (e: OutOfMemoryError) {
                    // These failures end the call with a message that the wallpaper was not set.
                    main.showToast(main.getString(R.string.wallpaper_not_set))
                } catch (e: IOException) {
                    main.showToast(main.getString(R.string.wallpaper_not_set))
                } catch (e: NullPointerException) {
                    main.showToast(main.getString(R.string.wallpaper_not_set))
                }
            }
            else -> {
                val bitmap = obj as Bitmap
                val wallpaperFragment = target as wallpapers
                (wallpaperFragment.activity as MainActivity).setSoundPlaying(false)
                val context = wallpaperFragment.requireContext()
                // A random UUID gives each save a distinct name, so a later save does not replace
                // an earlier file.
                val nombreArchivo = "wallpaper${UUID.randomUUID()}.jpg"
                // This branch ends in a return or an exception on every path, so the permission
                // check below runs only before API 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    val values = ContentValues()
                    // These raw keys are the MediaStore columns DISPLAY_NAME, MIME_TYPE and
                    // RELATIVE_PATH.
                    values.put("_display_name", nombreArchivo)
                    values.put("mime_type", "image/jpeg")
                    values.put("relative_path", Environment.DIRECTORY_PICTURES)

                    val uriInsert: Uri? =
                        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    try {
                        val streamOpt: java.io.OutputStream? = if (uriInsert == null) {
                            null
                        } else {
                            context.contentResolver.openOutputStream(uriInsert)
                        }
                        if (streamOpt != null) {
                            // use closes the stream even on the early return. Quality 100 is the
                            // highest JPEG setting.
                            streamOpt.use { output ->
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                                    (wallpaperFragment.activity as MainActivity).showToast(
                                        wallpaperFragment.getString(R.string.error_downloading),
                                    )
                                    // use is inline, so this return leaves onResourceReady itself.
                                    // No broadcast or success toast follows.
                                    return
                                }
                            }
                        } else {
                            (wallpaperFragment.activity as MainActivity).showToast(
                                wallpaperFragment.getString(R.string.error_downloading),
                            )
                            return
                        }
                        context.sendBroadcast(
                            Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uriInsert),
                        )
                        (wallpaperFragment.activity as MainActivity).showToast(
                            wallpaperFragment.getString(R.string.image_saved),
                        )
                        return
                    } catch (e: IOException) {
                        (wallpaperFragment.activity as MainActivity).showToast(
                            wallpaperFragment.getString(R.string.error_downloading),
                        )
                        return
                    }
                }
                // The result is compared with 0, which is PackageManager.PERMISSION_GRANTED.
                if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    wallpaperFragment.saveBitmap(context, bitmap, nombreArchivo)
                } else {
                    // The bitmap and name are kept on the fragment for use once the request with
                    // PERMISSION_REQUEST_CODE is answered.
                    wallpaperFragment.pendingBitmap = bitmap
                    wallpaperFragment.pendingFileName = nombreArchivo
                    wallpaperFragment.requestPermissions(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        wallpaperFragment.PERMISSION_REQUEST_CODE,
                    )
                }
            }
        }
    }

    /**
     * This target keeps no field for the bitmap, so there is nothing to drop when Glide clears the
     * load.
     */
    override fun onLoadCleared(drawable: Drawable?) {
    }
}
