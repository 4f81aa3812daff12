/*
 * Inflates the wallpapers layout detached from its parent and resolves every child once. The typed
 * fields cover the category carousel, the wallpaper grid, the download and unlock controls, the
 * blurred preview with its two images, and the apply, download, share and save actions. inflate is
 * the only entry point, and getRoot returns a frame that the caller must add to the view tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;

import zennotec.odinrune.runasadivinatorias.BlurView;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * View binding of the wallpapers layout (categories and wallpapers, the unlock button and the
 * preview overlay), written by hand like the generated ones.
 */
public final class WallpapersBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * CarouselRecyclerview is typed so that its own methods are reachable. The id must name that
     * class in the layout, or the lookup's cast throws ClassCastException.
     */
    public final CarouselRecyclerview carousel;
    public final RecyclerView wallpaperGrid;
    public final TextView unlockHint;
    public final LinearLayout downloadLink;
    /**
     * downloadicon, with a lower-case i, is the download link's icon, looked up by
     * downloadLinkIcon. downloadIcon further down is the download button's icon, a different view.
     */
    public final ImageView downloadicon;
    public final TextView downloadText;
    public final ProgressBar progressBar;
    public final View downloading;
    public final TextView messageTextView;
    public final View downloadSuscribos;
    public final BlurView blurView;
    public final LinearLayout content;
    public final ImageView primaryImage;
    public final ImageView secondaryImage;
    public final LinearLayout applyButton;
    public final ImageView applyIcon;
    public final LinearLayout downloadButton;
    public final ImageView downloadIcon;
    public final Button btnShare;
    public final Button btnWallpaper;
    public final Button btnSave;

    /**
     * An id missing from the layout leaves its field null instead of failing here; its first use
     * then throws NullPointerException.
     */
    private WallpapersBinding(FrameLayout root) {
        this.root = root;
        this.carousel = root.findViewById(R.id.carousel);
        this.wallpaperGrid = root.findViewById(R.id.wallpaperGrid);
        this.unlockHint = root.findViewById(R.id.unlockHint);
        this.downloadLink = root.findViewById(R.id.downloadLink);
        this.downloadicon = root.findViewById(R.id.downloadLinkIcon);
        this.downloadText = root.findViewById(R.id.downloadText);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.downloading = root.findViewById(R.id.downloading);
        this.messageTextView = root.findViewById(R.id.messageTextView);
        this.downloadSuscribos = root.findViewById(R.id.downloadSuscribos);
        this.blurView = root.findViewById(R.id.blurView);
        this.content = root.findViewById(R.id.content);
        this.primaryImage = root.findViewById(R.id.primaryImage);
        this.secondaryImage = root.findViewById(R.id.secondaryImage);
        this.applyButton = root.findViewById(R.id.applyButton);
        this.applyIcon = root.findViewById(R.id.applyIcon);
        this.downloadButton = root.findViewById(R.id.downloadButton);
        this.downloadIcon = root.findViewById(R.id.downloadIcon);
        this.btnShare = root.findViewById(R.id.btnShare);
        this.btnWallpaper = root.findViewById(R.id.btnWallpaper);
        this.btnSave = root.findViewById(R.id.btnSave);
    }

    public static WallpapersBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Attach false keeps the returned view as the layout root, which must be a FrameLayout for
        // the cast. parent only supplies layout params.
        return new WallpapersBinding((FrameLayout) inflater.inflate(R.layout.wallpapers, parent, false));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
