/*
 * Inflates the article layout against a parent without attaching it and looks up each child once.
 * This gives typed access to the heading, image, web content, rating stars and audio player
 * controls. Only inflate builds it, and the caller must add getRoot to the view tree itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import zennotec.odinrune.runasadivinatorias.R;

/**
 * View binding of the article layout (one article with its player and rating box), written by hand
 * like the generated ones.
 */
public final class ArticleBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView articleTitle;
    public final ImageView articleImage;
    public final WebView articleContent;
    public final TextView titleText;
    public final TextView ratingHint;
    public final LinearLayout ratingStars;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final Button rateButton;
    public final ImageView playButton;
    public final LinearLayout playerLayout;
    public final LinearLayout progressLayout;
    public final SeekBar seekBar;
    /**
     * ContentLoadingProgressBar delays showing and hiding, so a load that finishes quickly never
     * flashes the spinner.
     */
    public final ContentLoadingProgressBar loadingView;

    /**
     * All lookups happen here. An id missing from the layout leaves its field null rather than
     * failing now.
     */
    private ArticleBinding(LinearLayout root) {
        this.root = root;
        this.articleTitle = root.findViewById(R.id.articleTitle);
        this.articleImage = root.findViewById(R.id.articleImage);
        this.articleContent = root.findViewById(R.id.articleContent);
        this.titleText = root.findViewById(R.id.titleText);
        this.ratingHint = root.findViewById(R.id.ratingHint);
        this.ratingStars = root.findViewById(R.id.ratingStars);
        this.star1 = root.findViewById(R.id.star1);
        this.star2 = root.findViewById(R.id.star2);
        this.star3 = root.findViewById(R.id.star3);
        this.star4 = root.findViewById(R.id.star4);
        this.star5 = root.findViewById(R.id.star5);
        this.rateButton = root.findViewById(R.id.rateButton);
        this.playButton = root.findViewById(R.id.playButton);
        this.playerLayout = root.findViewById(R.id.playerLayout);
        this.progressLayout = root.findViewById(R.id.progressLayout);
        this.seekBar = root.findViewById(R.id.seekBar);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    public static ArticleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attach false lets the inflater build layout params from the parent's
        // type while leaving the view detached. The cast needs the layout's root to be a
        // LinearLayout.
        return new ArticleBinding((LinearLayout) inflater.inflate(R.layout.article, parent, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
