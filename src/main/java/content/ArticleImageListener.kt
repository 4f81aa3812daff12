/*
 * Glide request listener that observes the article images and leaves Glide's normal result
 * handling in place.
 */
package content

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Listener of the article list's image preload. Both callbacks return false, so Glide handles
 * success and failure as usual.
 */
class ArticleImageListener(val owner: Any, val kind: Int) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        // With false, Glide still calls the target's onLoadFailed, so any error drawable set on
        // the request is shown.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // With false, Glide sets the drawable on the target itself; true would leave the target
        // untouched.
        return false
    }
}
