/*
 * Inflates the article list layout detached from its parent and keeps typed references to the
 * heading, the extra section and the RecyclerView that holds the rows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import zennotec.odinrune.runasadivinatorias.R;

/**
 * View binding of the articles layout (the article list), written by hand like the generated ones.
 */
public final class ArticlesBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final View extraSection;
    public final RecyclerView recyclerView;

    private ArticlesBinding(LinearLayout root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.titleText);
        this.extraSection = root.findViewById(R.id.extraSection);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static ArticlesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent only supplies layout params; the root stays detached until the caller adds it.
        // The root must be a LinearLayout for the cast.
        return new ArticlesBinding((LinearLayout) inflater.inflate(R.layout.articles, parent, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
