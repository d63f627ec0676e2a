/*
 * A WebView subclass that adds only a constructor taking a context.
 */
package com.melnovio.client;

import android.content.Context;
import android.webkit.WebView;

public class SpWebView extends WebView {
    public SpWebView(Context context) {
        super(context);
    }
}
