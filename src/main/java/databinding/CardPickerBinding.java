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
 * holding the card back and the rune face) and the result area with its button. CardClickListener
 * reads the slots under other names (cardNLayout = slotLayoutN, cardNImage = cardFrontN,
 * cardNTitle = slotImageN); those fields hold the same views.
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
    public final View resultLayout;
    public final Button actionButton;
    public final RelativeLayout card1Layout;
    public final ImageView card1Image;
    public final ImageView card1Title;
    public final RelativeLayout card2Layout;
    public final ImageView card2Image;
    public final ImageView card2Title;
    public final RelativeLayout card3Layout;
    public final ImageView card3Image;
    public final ImageView card3Title;
    public final RelativeLayout card4Layout;
    public final ImageView card4Image;
    public final ImageView card4Title;
    public final RelativeLayout card5Layout;
    public final ImageView card5Image;
    public final ImageView card5Title;
    public final RelativeLayout card6Layout;
    public final ImageView card6Image;
    public final ImageView card6Title;
    public final RelativeLayout card7Layout;
    public final ImageView card7Image;
    public final ImageView card7Title;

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
        card1Layout = slotLayout1;
        card1Image = cardFront1;
        card1Title = slotImage1;
        card2Layout = slotLayout2;
        card2Image = cardFront2;
        card2Title = slotImage2;
        card3Layout = slotLayout3;
        card3Image = cardFront3;
        card3Title = slotImage3;
        card4Layout = slotLayout4;
        card4Image = cardFront4;
        card4Title = slotImage4;
        card5Layout = slotLayout5;
        card5Image = cardFront5;
        card5Title = slotImage5;
        card6Layout = slotLayout6;
        card6Image = cardFront6;
        card6Title = slotImage6;
        card7Layout = slotLayout7;
        card7Image = cardFront7;
        card7Title = slotImage7;
        resultLayout = rootView.findViewById(R.id.resultLayout);
        actionButton = rootView.findViewById(R.id.actionButton);
    }

    public static CardPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new CardPickerBinding((RelativeLayout) view);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
