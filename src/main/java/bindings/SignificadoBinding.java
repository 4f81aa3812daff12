/*
 * Plain holder with no constructor logic: every field stays null until assigned, so no field may
 * be read before the lookups are done.
 */
package bindings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the significado layout (one rune's meaning page); significado assigns them after
 * looking them up.
 */
public final class SignificadoBinding {
    public ImageView card;
    public ImageView ArrowNext;
    public ImageView ArrowBack;
    public ImageView anadir;
    public TextView textview;
    public TextView textviewcard;
}
