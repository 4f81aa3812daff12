/*
 * Groups the yes/no result screen's views, found by the caller, under one ViewBinding. Card n is
 * shown through cardImagen and cardTitlen, and there are no per-card texts; answerText and
 * answerLabel carry the overall answer.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_sino_tarot_result (three runes and a yes/no answer), built by
 * SinoTarotResult from the views it looked up.
 */
public final class SinoTarotResultBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView cardImage1;
    public final ImageView cardImage2;
    public final ImageView cardImage3;
    public final ImageView shareButton;
    public final TextView answerText;
    public final TextView answerLabel;
    public final Button actionButton;
    public final TextView cardTitle1;
    public final TextView cardTitle2;
    public final TextView cardTitle3;

    /**
     * Stores its arguments as given, without checks. answerText and answerLabel are adjacent
     * TextViews, so swapping them still compiles and puts the answer where the label should be.
     */
    public SinoTarotResultBinding(RelativeLayout rootView, ImageView cardImage1,
            ImageView cardImage2, ImageView cardImage3, ImageView shareButton,
            TextView answerText, TextView answerLabel, Button actionButton, TextView cardTitle1,
            TextView cardTitle2, TextView cardTitle3) {
        this.rootView = rootView;
        this.cardImage1 = cardImage1;
        this.cardImage2 = cardImage2;
        this.cardImage3 = cardImage3;
        this.shareButton = shareButton;
        this.answerText = answerText;
        this.answerLabel = answerLabel;
        this.actionButton = actionButton;
        this.cardTitle1 = cardTitle1;
        this.cardTitle2 = cardTitle2;
        this.cardTitle3 = cardTitle3;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
