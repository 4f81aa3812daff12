/*
 * Holds the five child views of an info row, so binding code reads fields instead of searching the
 * view tree. Each view is looked up by id once in the constructor and passed to Check.notNullValue
 * before its cast. The ids differ from the field names; for example, toolbar_title feeds nameView
 * and imageUpdate feeds secondaryIconView.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

import zennotec.odinrune.runasadivinatorias.R;

import runtime.Check;

public final class InfoViewHolder extends RecyclerViewHolder {
    public final ImageView primaryIconView;
    public final LinearLayout layoutView;
    public final TextView nameView;
    public final TextView subtitleView;
    public final ImageView secondaryIconView;

    /**
     * The casts fix the view types the layout must use: TextView for the two toolbar ids,
     * ImageView for imageView and imageUpdate, and LinearLayout for layout.
     */
    public InfoViewHolder(View view) {
        super(view);
        View nameView = view.findViewById(R.id.toolbar_title);
        Check.notNullValue(nameView, "findViewById(...)");
        this.nameView = (TextView) nameView;
        View subtitleView = view.findViewById(R.id.toolbar_subtitle);
        Check.notNullValue(subtitleView, "findViewById(...)");
        this.subtitleView = (TextView) subtitleView;
        View primaryIconView = view.findViewById(R.id.imageView);
        Check.notNullValue(primaryIconView, "findViewById(...)");
        this.primaryIconView = (ImageView) primaryIconView;
        View secondaryIconView = view.findViewById(R.id.imageUpdate);
        Check.notNullValue(secondaryIconView, "findViewById(...)");
        this.secondaryIconView = (ImageView) secondaryIconView;
        View layoutView = view.findViewById(R.id.layout);
        Check.notNullValue(layoutView, "findViewById(...)");
        this.layoutView = (LinearLayout) layoutView;
    }
}
