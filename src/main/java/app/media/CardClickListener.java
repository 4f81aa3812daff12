/*
 * Handles a tap on one of seven card slots in a CardPicker, chosen by the index fixed at
 * construction. For that slot it passes the slot layout, the slot's revealed flag, the front image
 * and the slot image to drawCard. It then turns off touch on the slot layout and marks the slot
 * revealed. The flag is read before drawCard and set only afterwards, so drawCard sees the state
 * from before this tap. The picker's binding is read again and null-checked before every field
 * access, not kept across steps.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import databinding.CardPickerBinding;
import zennotec.odinrune.runasadivinatorias.CardPicker;
import runtime.Check;

public final class CardClickListener implements View.OnClickListener {
    /**
     * Selects the slot: 0 to 5 choose slots 1 to 6, and any other value, including negatives,
     * falls to the default branch for slot 7.
     */
    public final int index;
    public final CardPicker picker;

    public CardClickListener(CardPicker cardPicker, int index) {
        this.index = index;
        this.picker = cardPicker;
    }

    @Override
    public final void onClick(View v2) {
        // Every branch runs the same sequence. Only the binding fields and the revealed flag
        // change with the slot.
        switch (this.index) {
            case 0: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout1;
                boolean slot1Revealed = cardPicker.isSlot1Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront1;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                // drawCard receives the flag as read before this tap, because it is set true only
                // after this call returns.
                cardPicker.drawCard(relativeLayout, slot1Revealed, imageView, binding3.slotImage1);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                // Runs after drawCard, so the card is drawn before touch on its layout is turned
                // off with false. The last argument is null here.
                CardPicker.setCardTouchEnabled(binding4.slotLayout1, false, null);
                // Set last, so any later call for slot 1 passes true to drawCard.
                cardPicker.isSlot1Revealed = true;
                break;
            }
            // Slot 2 takes the same steps with slotLayout2, cardFront2, slotImage2 and
            // isSlot2Revealed.
            case 1: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout2;
                boolean slot2Revealed = cardPicker.isSlot2Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront2;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                cardPicker.drawCard(relativeLayout, slot2Revealed, imageView, binding3.slotImage2);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                CardPicker.setCardTouchEnabled(binding4.slotLayout2, false, null);
                cardPicker.isSlot2Revealed = true;
                break;
            }
            // Slot 3 takes the same steps with slotLayout3, cardFront3, slotImage3 and
            // isSlot3Revealed.
            case 2: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout3;
                boolean slot3Revealed = cardPicker.isSlot3Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront3;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                cardPicker.drawCard(relativeLayout, slot3Revealed, imageView, binding3.slotImage3);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                CardPicker.setCardTouchEnabled(binding4.slotLayout3, false, null);
                cardPicker.isSlot3Revealed = true;
                break;
            }
            // Slot 4 takes the same steps with slotLayout4, cardFront4, slotImage4 and
            // isSlot4Revealed.
            case 3: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout4;
                boolean slot4Revealed = cardPicker.isSlot4Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront4;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                cardPicker.drawCard(relativeLayout, slot4Revealed, imageView, binding3.slotImage4);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                CardPicker.setCardTouchEnabled(binding4.slotLayout4, false, null);
                cardPicker.isSlot4Revealed = true;
                break;
            }
            // Slot 5 takes the same steps with slotLayout5, cardFront5, slotImage5 and
            // isSlot5Revealed.
            case 4: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout5;
                boolean slot5Revealed = cardPicker.isSlot5Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront5;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                cardPicker.drawCard(relativeLayout, slot5Revealed, imageView, binding3.slotImage5);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                CardPicker.setCardTouchEnabled(binding4.slotLayout5, false, null);
                cardPicker.isSlot5Revealed = true;
                break;
            }
            // Slot 6 takes the same steps with slotLayout6, cardFront6, slotImage6 and
            // isSlot6Revealed.
            case 5: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout6;
                boolean slot6Revealed = cardPicker.isSlot6Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront6;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                cardPicker.drawCard(relativeLayout, slot6Revealed, imageView, binding3.slotImage6);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                CardPicker.setCardTouchEnabled(binding4.slotLayout6, false, null);
                cardPicker.isSlot6Revealed = true;
                break;
            }
            // Covers index 6 and any value outside 0 to 5, all of which map to slot 7 and its
            // fields.
            default: {
                CardPicker cardPicker = this.picker;
                CardPickerBinding binding = cardPicker.binding;
                Check.checkNotNull(binding);
                RelativeLayout relativeLayout = binding.slotLayout7;
                boolean slot7Revealed = cardPicker.isSlot7Revealed;
                CardPickerBinding binding2 = cardPicker.binding;
                Check.checkNotNull(binding2);
                ImageView imageView = binding2.cardFront7;
                CardPickerBinding binding3 = cardPicker.binding;
                Check.checkNotNull(binding3);
                cardPicker.drawCard(relativeLayout, slot7Revealed, imageView, binding3.slotImage7);
                CardPickerBinding binding4 = cardPicker.binding;
                Check.checkNotNull(binding4);
                CardPicker.setCardTouchEnabled(binding4.slotLayout7, false, null);
                cardPicker.isSlot7Revealed = true;
                break;
            }
        }
    }
}
