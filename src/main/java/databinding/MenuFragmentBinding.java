/*
 * Bundles views that MenuFragment has already found into one ViewBinding; the constructor performs
 * no lookups, so each argument must be the view for its id. Only fourteen of the twenty arguments
 * are stored, several under new names, so anyone reading a field must know which id it came from.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_menu, built by MenuFragment from the views it looked up. The
 * parameters follow the layout's ids in name order; the decorations are only required to exist
 * and are not kept.
 */
public final class MenuFragmentBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView headerImage;
    public final RelativeLayout seasonalLayout;
    public final ImageView firstButton;
    public final ImageView firstIcon;
    public final ImageView fourthButton;
    public final ImageView hiddenPanel;
    public final RelativeLayout optionalView;
    /** The slideshow image (ads.PreviewSlideshow). */
    public final ImageView pattern;
    public final RecyclerView appsList;
    public final ImageView secondButton;
    public final ImageView secondIcon;
    public final ImageView seasonalImage;
    public final ImageView thirdButton;

    /**
     * Many neighbouring parameters share the type ImageView. Swapping two arguments still compiles
     * and silently binds the wrong view.
     */
    public MenuFragmentBinding(RelativeLayout rootView, ImageView appHeader, ImageView arrowLeft,
            ImageView arrowRight, ImageView artwork, RelativeLayout decemberLayout,
            ImageView firstButton, ImageView firstIcon, ImageView fourthButton,
            ImageView menuBackground, ImageView menuPanel, RelativeLayout optionalView,
            ImageView pattern, ImageView runeIcon, RecyclerView seccionLista,
            RelativeLayout seccionMenu, ImageView secondButton, ImageView secondIcon,
            ImageView snowImage, ImageView topButton) {
        this.rootView = rootView;
        // Fields renamed from their ids: appHeader is stored as headerImage, decemberLayout as
        // seasonalLayout, menuPanel as hiddenPanel, seccionLista as appsList, snowImage as
        // seasonalImage and topButton as thirdButton.
        this.headerImage = appHeader;
        this.seasonalLayout = decemberLayout;
        this.firstButton = firstButton;
        this.firstIcon = firstIcon;
        this.fourthButton = fourthButton;
        this.hiddenPanel = menuPanel;
        this.optionalView = optionalView;
        this.pattern = pattern;
        this.appsList = seccionLista;
        this.secondButton = secondButton;
        this.secondIcon = secondIcon;
        this.seasonalImage = snowImage;
        this.thirdButton = topButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
