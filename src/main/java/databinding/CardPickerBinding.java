/*
 * Inflates card_picker and looks up its views once, so the picker can reach each of the seven
 * slots through numbered fields. For each slot number n, slotLayoutn, slotImagen and cardFrontn
 * belong together and are looked up side by side. Code that flips or reveals a card must use the
 * three fields with the same number. Unlike a plain inflate, inflate here can also add the root to
 * parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import zennotec.odinrune.runasadivinatorias.R;

/**
 * View binding of card_picker: the titles, the counter, the seven card slots (each a layout
 * holding the card back and the rune face) and the result area with its button.
 */
public final class CardPickerBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView counterText;
    public final RelativeLayout slotLayout1;
    public final RelativeLayout slotLayout2;
    public final RelativeLayout slotLayout3;
    public final RelativeLayout slotLayout4;
    public final RelativeLayout slotLayout5;
    public final RelativeLayout slotLayout6;
    public final RelativeLayout slotLayout7;
    public final ImageView slotImage1;
    public final ImageView slotImage2;
    public final ImageView slotImage3;
    public final ImageView slotImage4;
    public final ImageView slotImage5;
    public final ImageView slotImage6;
    public final ImageView slotImage7;
    public final ImageView cardFront1;
    public final ImageView cardFront2;
    public final ImageView cardFront3;
    public final ImageView cardFront4;
    public final ImageView cardFront5;
    public final ImageView cardFront6;
    public final ImageView cardFront7;
    /**
     * resultLayout is a plain View, so only View members such as visibility can be used without a
     * cast.
     */
    public final View resultLayout;
    public final Button actionButton;

    /**
     * The fields are final, so every lookup must happen in this constructor. An id missing from
     * the layout leaves its field null.
     */
    private CardPickerBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.titleText);
        subtitleText = rootView.findViewById(R.id.subtitleText);
        counterText = rootView.findViewById(R.id.counterText);
        slotLayout1 = rootView.findViewById(R.id.slotLayout1);
        slotImage1 = rootView.findViewById(R.id.slotImage1);
        cardFront1 = rootView.findViewById(R.id.cardFront1);
        slotLayout2 = rootView.findViewById(R.id.slotLayout2);
        slotImage2 = rootView.findViewById(R.id.slotImage2);
        cardFront2 = rootView.findViewById(R.id.cardFront2);
        slotLayout3 = rootView.findViewById(R.id.slotLayout3);
        slotImage3 = rootView.findViewById(R.id.slotImage3);
        cardFront3 = rootView.findViewById(R.id.cardFront3);
        slotLayout4 = rootView.findViewById(R.id.slotLayout4);
        slotImage4 = rootView.findViewById(R.id.slotImage4);
        cardFront4 = rootView.findViewById(R.id.cardFront4);
        slotLayout5 = rootView.findViewById(R.id.slotLayout5);
        slotImage5 = rootView.findViewById(R.id.slotImage5);
        cardFront5 = rootView.findViewById(R.id.cardFront5);
        slotLayout6 = rootView.findViewById(R.id.slotLayout6);
        slotImage6 = rootView.findViewById(R.id.slotImage6);
        cardFront6 = rootView.findViewById(R.id.cardFront6);
        slotLayout7 = rootView.findViewById(R.id.slotLayout7);
        slotImage7 = rootView.findViewById(R.id.slotImage7);
        cardFront7 = rootView.findViewById(R.id.cardFront7);
        resultLayout = rootView.findViewById(R.id.resultLayout);
        actionButton = rootView.findViewById(R.id.actionButton);
    }

    public static CardPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards keeps the returned view as
        // the layout root. Inflating with attach true would return parent instead, and the cast
        // below would then fail.
        View view = inflater.inflate(R.layout.card_picker, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException. With false, parent may be null, and the root then gets no layout
        // params from it.
        if (attachToParent) {
            parent.addView(view);
        }
        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        return new CardPickerBinding((RelativeLayout) view);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
