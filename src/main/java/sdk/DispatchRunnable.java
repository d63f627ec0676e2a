/*
 * Calls the page's window.onJsBridgeMessage, with payload's text as the argument, through the
 * WebView held in the SettingsManager target's second field.
 */
package sdk;

import android.webkit.WebView;

import helper.SettingsManager;

public final class DispatchRunnable implements Runnable {
    public final int kind; // 16: answer a bridge message to the page of EventRouter's manager
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        WebView webView = (WebView) ((SettingsManager) target).second;
        // When second is null, the message is dropped without an error.
        if (webView != null) {
            webView.evaluateJavascript("javascript:window.onJsBridgeMessage(" + payload + ")", null);
        }
    }
}
