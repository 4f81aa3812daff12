package compat;

import java.util.WeakHashMap;

/**
 * ViewCompat's map of views to their property animators (private in androidx.core). Code where
 * ViewCompat calls were inlined still reads it; nothing is put in it.
 */
public final class ViewHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
