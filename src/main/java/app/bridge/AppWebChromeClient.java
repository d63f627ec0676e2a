/*
 * Handles WebView chrome events according to kind. Kind 1 serves the main activity's WebView, kind
 * 0 serves popups it opens, kind 2 serves the web activity, and other kinds fall back to
 * WebChromeClient defaults. For kind 1 it grants camera access to page media requests, opens an
 * image picker for file inputs, stacks popup WebViews over the root layout and sends load progress
 * to the tracker and a label. Each popup gets kind 0 clients whose host is this kind 1 client, and
 * onCloseWindow follows that link back to the activity's layout.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.view.ViewParent;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.melnovio.client.MainActivity;
import com.melnovio.client.WebActivity;

import java.util.Arrays;

import analytics.AnalyticsHolder;
import helper.SettingsManager;
import app.log.Logger;
import tracking.PageTracker;

public final class AppWebChromeClient extends WebChromeClient {
        public static final int defaultMode = 0;
        public final int kind; // 1: MainActivity, 0: popup window (host is the kind 1 client), 2: WebActivity
        /**
         * The owner, cast according to kind: a MainActivity for kind 1, the parent
         * AppWebChromeClient for kind 0, and a WebActivity for kind 2. A host of the wrong type
         * throws ClassCastException at the first callback that casts it.
         */
        public final Object host;
        public AppWebChromeClient(int kind, Object host) {
            super();
            this.kind = kind;
            this.host = host;
        }
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            switch (kind) {
                default -> super.onPermissionRequest(request);
                case 1 -> {
                    MainActivity activity = (MainActivity) host;
                    // The request is stored on the activity first, because the camera branch below
                    // can return without granting or denying it.
                    activity.pendingPermissionRequest = request;

                    Logger.log("MainActivity", "onPermissionRequest:" + Arrays.toString(request.getResources()));

                    // Only the first resource is checked. If it is video capture and CAMERA is
                    // held, every listed resource is granted. An empty list or any other first
                    // resource is denied.
                    if (request.getResources().length != 0 && request.getResources()[0].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {

                            activity.runOnUiThread(() -> {
                                request.grant(request.getResources());
                            });

                        } else {
                            // Without CAMERA the request stays unanswered here and the runtime
                            // prompt starts with request code 1002.
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1002);
                        }
                    } else {
                        request.deny();
                    }
                }
            }
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            switch (kind) {
                default -> {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                case 1 -> {
                    MainActivity activity = (MainActivity) host;
                    activity.fileChooserCallback = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 888);
                    return true;
                }
            }
        }
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            switch (kind) {
                default -> {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
                case 1 -> {
                    MainActivity activity = (MainActivity) host;
                    // The popup gets its own kind 0 clients hosted by this client, the activity as
                    // download listener, JavaScript and DOM storage, and registration with the
                    // Adjust web bridge.
                    WebView newWebView = new WebView(activity);

                    newWebView.getSettings().setJavaScriptEnabled(true);
                    newWebView.setDownloadListener(activity);

                    newWebView.getSettings().setDomStorageEnabled(true);
                    newWebView.setWebViewClient(new AppWebViewClient(0,this));
                    newWebView.setWebChromeClient(new AppWebChromeClient(0,this));
                    AdjustBridge.registerAndGetInstance(activity.getApplication(), newWebView);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    newWebView.setLayoutParams(params);

                    // The popup is added last, with full-size params, so it covers the existing
                    // WebView until it is closed.
                    activity.rootLayout.addView(newWebView);

                    // Passing the new WebView through the transport and sending the message
                    // completes the page's window.open. Returning true tells WebView that a window
                    // was supplied.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
            }
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            switch (kind) {
                default -> super.onProgressChanged(view, newProgress);
                case 1 -> {
                    super.onProgressChanged(view, newProgress);
                    // Stores the latest percentage on the shared tracker. When a listener is set,
                    // its first element is cast to a TextView and its second to the MainActivity,
                    // and the label update is posted to that activity's UI thread.
                    PageTracker tracker = AnalyticsHolder.tracker;
                    tracker.progress = newProgress;
                    SettingsManager listener = tracker.listener;
                    if (listener != null) {
                        MainActivity mainActivity = (MainActivity) listener.second;
                        TextView textView = (TextView) listener.first;
                        mainActivity.runOnUiThread(new ProgressUpdater(textView, newProgress));
                    }
                }
            }
        }
        @Override
        public void onCloseWindow(WebView view) {
            switch (kind) {
                // A kind 0 popup removes itself from the main activity's root layout, reached
                // through host (the kind 1 client) and then its host. Removal and destroy happen
                // only while the view still has a parent, and exceptions are ignored.
                case 0 -> {
                    super.onCloseWindow(view);
                    try {
                        ViewParent parent = view.getParent();

                        if (parent != null) {
                            ((MainActivity) ((AppWebChromeClient) host).host).rootLayout.removeView(view);
                            view.destroy();
                        }

                    } catch (Exception e) {

                    }
                }
                // Kind 2 finishes the web activity with RESULT_OK and an empty intent.
                case 2 -> {
                    super.onCloseWindow(view);
                    Intent intent = new Intent();
                    WebActivity activity = (WebActivity) host;
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
                default -> super.onCloseWindow(view);
            }
        }
    }
