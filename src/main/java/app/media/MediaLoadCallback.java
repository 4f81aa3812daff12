/*
 * Acts as a one-argument Kotlin callback whose meaning depends on kind, reusing four Object fields
 * for different types. Kinds 0 and 1 handle the Boolean result of an audio download for an
 * Article. Each hides the loading view, then either starts playback and fades in the player or
 * shows a toast through MainActivity. Any other kind sets a LoadState flag and navigates a
 * NavController to a destination with a Bundle of extras. Fields are cast on every call, so values
 * of the wrong type for a kind fail there with a ClassCastException.
 */
package app.media;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import databinding.ArticleBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import zennotec.odinrune.runasadivinatorias.Article;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import runtime.Check;
import runtime.LoadState;
import zennotec.odinrune.runasadivinatorias.R;

public final class MediaLoadCallback implements Function1 {
    public final int kind;
    public final Object article;
    public final Object activity;
    public final Object fileNameA;
    public final Object fileNameB;

    /**
     * Argument roles follow kind. For 0 and 1 they are Article, MainActivity and two file names;
     * otherwise they are LoadState, NavController, NavDestination and Bundle.
     */
    public MediaLoadCallback(Object article, Object activity, Object fileNameA, Object fileNameB, int kind) {
        this.kind = kind;
        this.article = article;
        this.activity = activity;
        this.fileNameA = fileNameA;
        this.fileNameB = fileNameB;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                Article article = (Article) this.article;
                MainActivity activity = (MainActivity) this.activity;
                String fileNameA = (String) this.fileNameA;
                String fileNameB = (String) this.fileNameB;
                // The input is the Boolean download result, and a null input fails the unboxing.
                boolean success = ((Boolean) input).booleanValue();
                ArticleBinding binding = article.binding;
                Check.checkNotNull(binding);
                binding.loadingView.hide();
                if (success) {
                    // Kind 0 passes fileNameB first. PlayButtonClickListener builds kind 0 with
                    // the localized file as fileNameA and the music file as fileNameB, so
                    // startPlayback gets the music file first, as it does for kind 1.
                    Article.startPlayback(article, fileNameB, fileNameA);
                    ArticleBinding binding2 = article.binding;
                    Check.checkNotNull(binding2);
                    binding2.playerLayout.startAnimation(AnimationUtils.loadAnimation(article.requireContext(), R.anim.fade_in));
                    ArticleBinding binding3 = article.binding;
                    Check.checkNotNull(binding3);
                    binding3.playerLayout.setVisibility(View.VISIBLE);
                } else {
                    // On failure, kind 0 appends fileNameA to the resource text, while kind 1
                    // shows the resource text alone.
                    activity.showToast(article.requireContext().getString(2131886220) + fileNameA);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Article article = (Article) this.article;
                MainActivity activity = (MainActivity) this.activity;
                String fileNameA = (String) this.fileNameA;
                String fileNameB = (String) this.fileNameB;
                boolean success = ((Boolean) input).booleanValue();
                ArticleBinding binding = article.binding;
                Check.checkNotNull(binding);
                binding.loadingView.hide();
                if (success) {
                    Article.startPlayback(article, fileNameA, fileNameB);
                    ArticleBinding binding2 = article.binding;
                    Check.checkNotNull(binding2);
                    binding2.playerLayout.startAnimation(AnimationUtils.loadAnimation(article.requireContext(), R.anim.fade_in));
                    ArticleBinding binding3 = article.binding;
                    Check.checkNotNull(binding3);
                    binding3.playerLayout.setVisibility(View.VISIBLE);
                } else {
                    String string = article.requireContext().getString(2131886220);
                    Check.checkExpressionValue(string, "getString(...)");
                    activity.showToast(string);
                }
                return Unit.INSTANCE;
            }
            default: {
                LoadState loadState = (LoadState) this.article;
                NavController controller = (NavController) this.activity;
                NavDestination fragmentKey = (NavDestination) this.fileNameA;
                Bundle extras = (Bundle) this.fileNameB;
                NavBackStackEntry result = (NavBackStackEntry) input;
                // The NavBackStackEntry argument is only null-checked; nothing else in it is used.
                Check.checkParameter(result, "it");
                // The flag is set before navigating to the destination with its extras.
                loadState.value = true;
                controller.navigate(fragmentKey.getId(), extras);
                return Unit.INSTANCE;
            }
        }
    }
}
