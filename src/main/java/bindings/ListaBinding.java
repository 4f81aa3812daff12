/*
 * Wraps a root frame and a content view that the caller has already found; the binding does no
 * lookups itself. getRoot hands the frame to any code that expects a ViewBinding.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_lista: the root and its one list. kind tells which of the layouts of
 * this shape (a frame holding one content view) the binding was built for; lista passes 2.
 */
public final class ListaBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final View content;
    public final int kind;

    public ListaBinding(FrameLayout rootView, View content, int kind) {
        this.rootView = rootView;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
