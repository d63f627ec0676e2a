/*
 * Adapts a platform WindowInsets so callers can read and replace its sides as plain pixel ints.
 * The wrapped object is public as impl, and toWindowInsets returns that same object unchanged.
 */
package compat;

import android.view.View;
import android.view.WindowInsets;

/**
 * Wraps the platform insets; the four sides are the system-window insets.
 */
public final class ViewInsets {
    public final WindowInsets impl;

    public ViewInsets(WindowInsets impl) {
        this.impl = impl;
    }

    public static ViewInsets wrap(View view, WindowInsets insets) {
        return new ViewInsets(insets);
    }

    public WindowInsets toWindowInsets() {
        return impl;
    }

    public int leftInset() {
        return impl.getSystemWindowInsetLeft();
    }

    public int topInset() {
        return impl.getSystemWindowInsetTop();
    }

    public int rightInset() {
        return impl.getSystemWindowInsetRight();
    }

    public int bottomInset() {
        return impl.getSystemWindowInsetBottom();
    }

    /**
     * Wraps the copy that replaceSystemWindowInsets returns, so this wrapper and its impl keep
     * their old values; after replaceInsets(0, 0, 0, 0), leftInset() on this wrapper still reports
     * the old left side.
     */
    public ViewInsets replaceInsets(int left, int top, int right, int bottom) {
        return new ViewInsets(impl.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
