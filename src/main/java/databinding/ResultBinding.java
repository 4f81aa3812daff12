/*
 * Groups the result screen's views, already found by the caller, under one ViewBinding. The cards
 * use matching numbered fields: cardImagen, cardTitlen and cardTextn all belong to the same card
 * n.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import uk.co.deanwild.flowtextview.FlowTextView;

/**
 * View binding of fragment_result (three runes with titles and meanings), built by Result from
 * the views it looked up.
 */
public final class ResultBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView cardImage1;
    public final ImageView cardImage2;
    public final ImageView cardImage3;
    public final ImageView shareButton;
    public final FlowTextView cardText1;
    public final FlowTextView cardText2;
    public final FlowTextView cardText3;
    public final Button actionButton;
    public final TextView cardTitle1;
    public final TextView cardTitle2;
    public final TextView cardTitle3;

    /**
     * Does no lookups and no null checks; whatever the caller passes, null included, is stored as
     * given. Arguments of the same type sit next to each other, so a swapped pair compiles and
     * binds the wrong view.
     */
    public ResultBinding(RelativeLayout rootView, ImageView cardImage1, ImageView cardImage2,
            ImageView cardImage3, ImageView shareButton, FlowTextView cardText1,
            FlowTextView cardText2, FlowTextView cardText3, Button actionButton,
            TextView cardTitle1, TextView cardTitle2, TextView cardTitle3) {
        this.rootView = rootView;
        this.cardImage1 = cardImage1;
        this.cardImage2 = cardImage2;
        this.cardImage3 = cardImage3;
        this.shareButton = shareButton;
        this.cardText1 = cardText1;
        this.cardText2 = cardText2;
        this.cardText3 = cardText3;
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
