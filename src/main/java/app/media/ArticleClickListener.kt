/*
 * Handles clicks on an article's rating controls. Kinds 0 to 4 are the five stars and store a
 * rating of one to five. Any other kind is the submit button: it hides the stars, hint and button,
 * shows a thank-you title and stores the "rated" preference as 1f. A rating of 4 or more also sets
 * the activity's sharePending flag and opens this package's store listing.
 */
package app.media

import android.content.Intent
import android.net.Uri
import android.view.View
import zennotec.odinrune.runasadivinatorias.Article
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R

class ArticleClickListener(
    val article: Article,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Each star maps to its index plus one, so kind 2 stores a rating of 3.
        when (kind) {
            0 -> article.setRating(1)
            1 -> article.setRating(2)
            2 -> article.setRating(3)
            3 -> article.setRating(4)
            4 -> article.setRating(5)
            else -> {
                // Only ratings of 4 or 5 lead to the store, and 3 or less just gets the thank-you.
                if (article.rating >= 4) {
                    article.binding!!.ratingStars.visibility = View.GONE
                    article.binding!!.ratingHint.visibility = View.GONE
                    article.binding!!.rateButton.visibility = View.GONE
                    article.binding!!.titleText.text = article.getString(R.string.gracias_por_calificar)
                    (article.activity as MainActivity).sharePending = true
                    // The market URI is built from this app's own package name.
                    article.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + article.requireContext().packageName),
                        ),
                    )
                    (article.activity as MainActivity).setFloatPref(1f, "rated")
                } else {
                    article.binding!!.ratingStars.visibility = View.GONE
                    article.binding!!.ratingHint.visibility = View.GONE
                    article.binding!!.rateButton.visibility = View.GONE
                    article.binding!!.titleText.text = article.getString(R.string.gracias_por_calificar)
                    (article.activity as MainActivity).setFloatPref(1f, "rated")
                }
            }
        }
    }
}
