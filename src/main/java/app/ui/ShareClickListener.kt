/*
 * Acts on a click according to type. Type 0 filters MainActivity.wallpaperList by the tag of a
 * WallpaperCategory and hands the matches to wallpapers.wallpaperLoader. Types 1 and 2, and any
 * other value, cast target to CaraDariaTarotResult, Result or SinoTarotResult and call shareApp()
 * on its activity, so target's class must match type.
 */
package app.ui

import android.view.View
import app.media.WallpaperCategory
import zennotec.odinrune.runasadivinatorias.CaraDariaTarotResult
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R
import zennotec.odinrune.runasadivinatorias.Result
import zennotec.odinrune.runasadivinatorias.SinoTarotResult
import zennotec.odinrune.runasadivinatorias.wallpapers

class ShareClickListener : View.OnClickListener {
    @JvmField val target: Any?
    @JvmField val type: Int

    constructor(target: Any?, type: Int) {
        this.target = target
        this.type = type
    }

    override fun onClick(v: View?) {
        when(type)
        {
            0 -> {
                // The loader is nullable, so the click does nothing while it is unset; each
                // wallpaper's tags and the category's tag must be non-null.
                wallpapers.wallpaperLoader?.invoke(MainActivity.wallpaperList.filter { it.tags!!.contains((target as WallpaperCategory).tag!!) })
            }
            1 -> {
                val mainActivity = ((target as CaraDariaTarotResult).activity) as MainActivity
                mainActivity.shareApp()
            }
            2 -> {
                val mainActivity = ((target as Result).activity) as MainActivity
                mainActivity.shareApp()
            }
            else -> {
                val mainActivity = ((target as SinoTarotResult).activity) as MainActivity
                mainActivity.shareApp()
            }

        }

    }
}
