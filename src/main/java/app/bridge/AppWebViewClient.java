/*
 * Handles navigation and load events for the main activity's WebView (kind 1) and for popup
 * WebViews (kind 0, hosted by the popup's chrome client). Links whose scheme is not http or https
 * open as VIEW intents in another app instead of loading in the WebView. On the main page, each
 * page start and finish injects window.WgPackage with package, version and device. Page finish
 * also injects window.SpeedPackaeInit with the push registration id. Start, finish, SSL error and
 * load error are each recorded on the shared tracker, and finish and error call
 * MainActivity.scheduleDelayedTask with true and false.
 */
package app.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.melnovio.client.AppClient;
import com.melnovio.client.MainActivity;

import analytics.AnalyticsHolder;
import core.AppInfo;
import core.TrackingEvent;
import app.log.Logger;

public final class AppWebViewClient extends WebViewClient {
        public final int kind; // 1: main page of MainActivity, otherwise: popup window (host is its AppWebChromeClient)
        /**
         * A MainActivity for kind 1 and the popup's AppWebChromeClient for kind 0. In
         * shouldOverrideUrlLoading, every kind other than 0 treats it as a MainActivity.
         */
        public final Object host;

        public AppWebViewClient(int kind, Object host) {
            super();
            this.kind = kind;
            this.host = host;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url;
            switch (kind) {
                // Popup branch: the activity that launches the intent is reached through the
                // chrome client's host.
                case 0 -> {
                    try {
                        url = request.getUrl().toString();
                        Logger.log("MainActivity", url + "");
                        // Any other scheme, such as "tel:", goes to an external app. http and
                        // https fall through to the default, which lets the WebView load them.
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared, the intent is matched only by
                            // its action, data and browsable category.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            ((MainActivity) ((AppWebChromeClient) host).host).startActivity(intent);
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                    } catch (Exception e) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                default -> {
                    try {
                        url = request.getUrl().toString();
                        Logger.log("MainActivity", url + "");
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            ((MainActivity) host).startActivity(intent);
                            ((MainActivity) host).webView.goBack();
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                    } catch (Exception e) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            switch (kind) {
                default -> super.onPageStarted(view, url, favicon);
                case 1 -> {
                    super.onPageStarted(view, url, favicon);
                    String deviceInfo = AppInfo.getDeviceName();
                    MainActivity activity = (MainActivity) host;

                    // 构建WgPackage对象
                    String script = "javascript:window.WgPackage = {" +
                            "name:'" + activity.getPackageName() + "', " +
                            "version:'" + AppInfo.getVersion() + "', " +
                            "device:'" + deviceInfo + "'}";
                    // The script runs on activity.webView, not on the view argument of the
                    // callback.
                    activity.webView.evaluateJavascript(script, new DiscardResultCallback(2));

                    // 埋点
                    AnalyticsHolder.tracker.record(TrackingEvent.PAGE_START);
                    Logger.log("MainActivity", "webview开始加载 onPageStarted");
                }
            }
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            switch (kind) {
                default -> super.onReceivedSslError(view, handler, error);
                case 1 -> {
                    // super runs first, and by default it cancels the load; the error is only
                    // recorded here.
                    super.onReceivedSslError(view, handler, error);
                    AnalyticsHolder.tracker.record(TrackingEvent.PAGE_SSL_ERROR);
                }
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            switch (kind) {
                default -> super.onReceivedError(view, errorCode, description, failingUrl);
                case 1 -> {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Logger.log("launcheTime", "onReceivedError: " + failingUrl);
                    // The error path passes false here, while onPageFinished passes true.
                    MainActivity.scheduleDelayedTask((MainActivity) host, false);
                    AnalyticsHolder.tracker.record(TrackingEvent.PAGE_ERROR);
                }
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            switch (kind) {
                default -> super.onPageFinished(view, url);
                case 1 -> {
                    super.onPageFinished(view, url);
                    String deviceInfo = AppInfo.getDeviceName();
                    // The version is read once and used in both injected objects.
                    String pkgVersion = AppInfo.getVersion();
                    MainActivity activity = (MainActivity) host;

                    String script = "javascript:window.WgPackage = {" +
                            "name:'" + activity.getPackageName() + "', " +
                            "version:'" + pkgVersion + "', " +
                            "device:'" + deviceInfo + "'}";

                    activity.webView.evaluateJavascript(script, new DiscardResultCallback(0));

                    // 发送 SpeedPackaeInit
                    if (TextUtils.isEmpty(AppInfo.pushId)) {
                        // The id is fetched only while AppInfo.pushId is empty and is then cached
                        // there. If the fetch also returns an empty id, the fetch is retried on
                        // the next page finish.
                        AppInfo.pushId = MTCorePrivatesApi.getRegistrationId(AppClient.appContext);
                    }
                    String pushId = AppInfo.pushId;
                    // Carries the push id, a true flag, osType 2 and the package version, each
                    // inserted into the script string as it is.
                    activity.webView.evaluateJavascript(
                            "javascript:window.SpeedPackaeInit = {" +
                                    "pushId:'" + pushId +
                                    "',isSpeedPackae:true, osType:2,pkgVersion:'" +
                                    pkgVersion +
                                    "'}",
                            new DiscardResultCallback(1)
                    );

                    Logger.log("MainActivity", "webview加载结束 onPageFinished");
                    // Both scripts have only been queued at this point: evaluateJavascript is
                    // asynchronous, so they may not have run yet.
                    MainActivity.scheduleDelayedTask(activity, true);
                    AnalyticsHolder.tracker.record(TrackingEvent.PAGE_FINISH);
                }
            }
        }
    }
