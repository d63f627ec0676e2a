// Stand-in for the Adjust web bridge's AdjustBridge: remembers the WebView it is registered with.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public final class AdjustBridge {
    public static WebView webView;

    /**
     * Returns nothing here, unlike the Adjust bridge, which returns its instance.
     */
    public static void registerAndGetInstance(Application application, WebView view) {
        webView = view;
    }

    public static void unregister() {
        webView = null;
    }
}
