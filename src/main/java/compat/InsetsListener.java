/*
 * Lets a listener replace a view's window insets with the ViewInsets it returns.
 */
package compat;

import android.view.View;

public interface InsetsListener {
    ViewInsets onApplyWindowInsets(View view, ViewInsets insets);
}
