/*
 * Runs the app's main screen, a full-screen SpWebView that onCreate sets up with settings, a
 * changed user agent, JavaScript interfaces, clients and registrations in shared registries.
 * appendTrackingParams builds or rebuilds launchUrl from pending or cached URLs plus the
 * EventCodes tracking suffix, then hands UI work to MainActivityTask. requestPermissions checks
 * runtime permissions and, on Android O and later, the install-unknown-apps permission before
 * startDownload queues a DownloadManager download that a poller thread and a completion receiver
 * follow. onActivityResult sends sign-in, file-chooser, settings and registry results on by
 * request code, and the lifecycle methods undo registrations and reload the page after a long
 * absence.
 */
package com.melnovio.client;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.g0_2;
import androidx.appcompat.widget.DataUrlImageSaver;
import androidx.appcompat.widget.DownloadPoller;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.ActivityRegistry;
import app.bridge.AppConfig;
import core.AppInfo;
import app.store.CacheStore;
import common.DomainChecker;
import common.DownloadRegistry;
import common.PermissionCallback;
import app.store.PrefsStore;
import helper.SettingsManager;
import core.BlobSaver;

import events.EventRouter;
import events.HandlerType;

import app.bridge.AppMetadata;
import app.bridge.ApkDownloader;
import app.bridge.AppWebChromeClient;
import app.bridge.AppWebViewClient;
import app.bridge.BasePermissionActivity;
import app.bridge.BlobJsInterface;
import app.bridge.DownloadStarter;
import app.bridge.EventCodes;
import app.bridge.FacebookLoginConfig;
import app.bridge.LineLoginTask;
import app.bridge.MainActivityTask;
import app.bridge.ResultCallback;
import app.bridge.TemporaryOpenLongClickListener;
import app.bridge.UpdateDialog;
import app.bridge.WebBridge;

import app.core.ActivityResultListener;
import app.core.RequestRegistry;

import app.netconfig.ConfigDataRequest;
import app.netconfig.DownloadHeadRequester;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.webbridge.AdjustBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.whitelabel.build.shell.R;

import analytics.AnalyticsHolder;
import transfer.FileNameCallback;
import app.log.Logger;
import tracking.PageTracker;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BasePermissionActivity implements PermissionCallback,
        DownloadListener {
    /**
     * Empty until appendTrackingParams fills it with a pending or cached URL plus the tracking
     * suffix; once set, only its query part is rebuilt.
     */
    public String launchUrl = "";
    /**
     * Set in onCreate from the "siteCode" metadata with every "s" removed, then copied into
     * buildWebConfig.
     */
    public String siteCode;
    /**
     * Main page view, added to rootLayout in onCreate; onBackPressed treats any WebView that is
     * the last of several children as a popup on top of it.
     */
    public SpWebView webView;
    /**
     * Checked one by one in requestPermissions, which appends INTERNET before each check.
     */
    public final ArrayList<String> permissionsToRequest = new ArrayList<String>();//声明要获取的所有权限的数组
    /**
     * startDownload queues nothing while this is empty.
     */
    public String downloadUrl = "";
    public RelativeLayout rootLayout;
    public View startPageView;
    /**
     * Current download, reused by startDownload while it is polling or finished; onDestroy
     * unregisters its receiver and clears it.
     */
    public ApkDownloader downloadTask;
    /**
     * Written in onStop and read in onResume; it starts at 0, so the first onResume always sees a
     * gap over ten minutes and reloads the page.
     */
    public long lastPauseTime = 0;

    /**
     * appendTrackingParams returns at once while this is false.
     */
    public boolean trackingReady = false;
    public boolean isJsBridge = false;
    /**
     * Pending web file-chooser callback; the 888 result branch answers it exactly once and then
     * clears it.
     */
    public ValueCallback fileChooserCallback;

    /**
     * Web content request waiting for the camera permission; answered in the 1002 branch of
     * onRequestPermissionsResult.
     */
    public PermissionRequest pendingPermissionRequest;
    /**
     * URL to save once the storage or media permission comes back granted under request code 1001;
     * cleared after the retry.
     */
    public String pendingDownloadUrl = "";
    public UpdateDialog updateDialog;

    /**
     * A single shared instance, so scheduleDelayedTask can tell that it is already posted or
     * cancel it.
     */
    public final MainActivityTask delayedHideRunnable = new MainActivityTask(this, 4);

    /**
     * Uses a counter kept in preferences. When the system will not show a rationale for
     * READ_MEDIA_IMAGES and the counter is nonzero, the message is toasted; otherwise the counter
     * grows by one. Example: on the first denial the counter is 0, so it becomes 1 and nothing is
     * shown; a later denial after "don't ask again" shows the toast.
     */
    public static void handlePermissionDenied(MainActivity activity, String message) {
        int type = PrefsStore.getPrefs().getInt("key_permission_req_times", 0);
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_MEDIA_IMAGES") && type != 0) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            PrefsStore.getPrefs().edit().putInt("key_permission_req_times", type + 1).apply();
        }
    }

    /**
     * The delay is 0 with no web view and 2000 ms with one. Handler.hasCallbacks exists only from
     * API 29, so Q and later keep an already-posted task and its first delay, while older versions
     * remove the task and post it again, which restarts the delay.
     */
    public static void scheduleDelayedTask(MainActivity activity, boolean hasWebView) {
        MainActivityTask task = activity.delayedHideRunnable;
        long delay = 2000L;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Handler handler = AppClient.handler;
            if (!handler.hasCallbacks(task)) {
                handler.postDelayed(task, !hasWebView ? 0 : delay);
            }
        } else {
            Handler handler = AppClient.handler;
            handler.removeCallbacks(task);
            handler.postDelayed(task, !hasWebView ? 0 : delay);
        }
    }

    /**
     * 回调结果处理
     */
    @Override
    public final void handlePermissionResult(String permission, boolean granted) {
        // Only logs the two storage permissions; other strings such as "Unknown_result" or
        // "Below_VERSION_M" fall through with no effect.
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE" -> Logger.info("PermCheck", "READ_EXTERNAL_STORAGE授权结果：" + granted);
            case "android.permission.WRITE_EXTERNAL_STORAGE" ->
                    Logger.info("PermCheck", "WRITE_EXTERNAL_STORAGE授权结果：" + granted);
        }
    }

    /**
     * Combines the site code, the given domain, that domain's OSS URL and five keys read from the
     * "configData" JSON kept in preferences. A missing pref (default "") or a missing key makes
     * the JSON parsing or get throw JSONException to the caller.
     */
    public final JSONObject buildWebConfig(String domain) throws JSONException {
        JSONObject webConfig = new JSONObject();
        webConfig.put("siteCode", siteCode);
        webConfig.put("getSiteCode", AppMetadata.getSiteCode());
        webConfig.put("currentWebDomain", domain);
        // May be null for an unknown domain; org.json's put with a null value removes the key
        // instead of storing null.
        String currentOssUrl = (String) AppConfig.urlHolder.urlMap.get(domain);
        webConfig.put("currentOssUrl", currentOssUrl);
        String configDataStr = PrefsStore.getPrefs().getString("configData", "");
        JSONObject configData = new JSONObject(configDataStr);
        JSONObject underlyingConfig = new JSONObject()
                .put("oss_domain", configData.get("oss_domain").toString())
                .put("lobby_domain", configData.get("lobby_domain").toString())
                .put("ma_domain", configData.get("ma_domain").toString())
                .put("siteCode", configData.get("siteCode").toString())
                .put("oss_url", configData.get("oss_url").toString());
        // The nested config is stored as a string, so the page receives JSON text inside the JSON
        // object.
        return webConfig.put("configData", underlyingConfig.toString());
    }

    /**
     * Builds or refreshes launchUrl under the activity's lock, so concurrent callers cannot both
     * pick the first URL or both rebuild the query.
     */
    public final void appendTrackingParams() {
        if (!trackingReady) return;
        synchronized (this) {
            if (TextUtils.isEmpty(launchUrl)) {
                String appUrlCheck = "";
                List pendingUrls = AppMetadata.pendingUrls;
                // The first pending URL is read but left in the list; a cached URL is taken, and
                // removed, only when no pending URL exists.
                if (!pendingUrls.isEmpty()) {
                    appUrlCheck = pendingUrls.get(0).toString();
                }
                List cachedUrls = CacheStore.getInstance().items;
                if (!cachedUrls.isEmpty() && TextUtils.isEmpty(appUrlCheck)) {
                    appUrlCheck = cachedUrls.remove(0).toString();
                }
                if (!TextUtils.isEmpty(appUrlCheck)) {
                    launchUrl = appUrlCheck + EventCodes.getInstance().getTrackingSuffix();
                    runOnUiThread(new MainActivityTask(this, 5));
                }
            } else {
                EventCodes codes = EventCodes.getInstance();
                // Rebuilds when any tracking value is non-empty but its parameter is missing from
                // the URL. Both adid checks look for "&adid=".
                if ((!TextUtils.isEmpty(codes.fbclidParam) && !launchUrl.contains("&fbclid=")) ||
                        (!TextUtils.isEmpty(codes.clickIdParam) && !launchUrl.contains("&click_id=")) ||
                        (!TextUtils.isEmpty(codes.ttclidParam) && !launchUrl.contains("&ttclid=")) ||
                        (!TextUtils.isEmpty(codes.adidParam) && !launchUrl.contains("&adid=")) ||
                        (!TextUtils.isEmpty(codes.adjustAdidParam) && !launchUrl.contains("&adid="))) {
                    int queryIndex = launchUrl.indexOf("/?");
                    launchUrl = launchUrl.substring(0, queryIndex) + codes.getTrackingSuffix();
                    // Cleared together with the URL rebuild, before task 6 runs on the UI thread.
                    isJsBridge = false;
                    runOnUiThread(new MainActivityTask(this, 6));
                }
            }
        }
    }

    // 检查并请求权限
    public final void requestPermissions() {
        this.permissionsToRequest.add("android.permission.INTERNET");
        ArrayList<String> denied = new ArrayList<>();
        // Check if there are permissions that need to be requested

        for (String permission : this.permissionsToRequest) {
            // Granted permissions are reported, denied ones are collected for one request, and any
            // other result is reported as "Unknown_result".
            int check = ContextCompat.checkSelfPermission(this, permission);
            if (check == PackageManager.PERMISSION_GRANTED) {
                handlePermissionResult(permission, true);
            } else if (check == PackageManager.PERMISSION_DENIED) {
                denied.add(permission);
            } else {
                handlePermissionResult("Unknown_result", false);
            }
        }
        if (denied.size() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissionsArray = new String[denied.size()];

                //遍历,添加权限到数组permissionsArray
                for (int i = 0; i < denied.size(); i++) {
                    permissionsArray[i] = denied.get(i);
                }
                // Asks for every denied permission at once under request code 65535, which
                // onRequestPermissionsResult passes only to super.
                ActivityCompat.requestPermissions(this, permissionsArray, 65535);
            } else {
                handlePermissionResult("Below_VERSION_M", true);
            }
        }

        // On O and later, if installing packages is not allowed, the settings screen for this
        // package is opened and the download waits for result code 10086; otherwise, and on older
        // versions, the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {

                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent permissionIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
                this.startActivityForResult(permissionIntent, 10086);
                return;
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    /**
     * PNG data URLs are saved on a new thread by DataUrlImageSaver with a lazily created shared
     * BlobSaver. Blob URLs are read inside the page by injected JavaScript, and any other URL only
     * writes a console line.
     */
    public final void saveImageFromDataUrl(String url) {
        if (url.startsWith("data:image/png;base64,")) {
            if (BlobSaver.instance == null) {
                // Double-checked locking, so threads that race create one BlobSaver.
                synchronized (BlobSaver.class) {
                    if (BlobSaver.instance == null) {
                        BlobSaver.instance = new BlobSaver(0);
                    }
                }
            }
            BlobSaver saver = BlobSaver.instance;
            new Thread(new DataUrlImageSaver(saver, url, this, 3)).start();
        } else {
            try {
                if (url.startsWith("blob")) {
                    // Fetches the blob, turns it into a data URL with FileReader and passes it to
                    // Android.getBase64FromBlobData, the BlobJsInterface that onCreate registers
                    // under the name "Android".
                    webView.loadUrl("javascript: var xhr = new XMLHttpRequest();xhr.open('" +
                            "GET', '" + url +
                            "', true);xhr.setRequestHeader('Content-type','image/gif');xhr.responseType = 'blob';xhr.onload = function(e) {    if (this.status == 200) {" +
                            "        var blobFile = this.response;        var reader = new FileReader();" +
                            "        reader.readAsDataURL(blobFile);" +
                            "        reader.onloadend = function() {" +
                            "            base64data = reader.result;            Android.getBase64FromBlobData(base64data);        }" +
                            "    }};xhr.send();");
                } else {
                    webView.loadUrl("javascript: console.log('It is not a Blob URL');");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns while a poll is running, and only checks status for a finished download, so repeated
     * calls do not queue duplicates.
     */
    public final void startDownload() {
        ApkDownloader task = this.downloadTask;
        if (task != null) {
            if (task.polling) {
                return;
            }
            if (task.finished) {
                task.checkDownloadStatus(this);
                return;
            }
        }

        Context context = AppClient.appContext;
        String appName;

        // Falls back to an empty title if the app label cannot be loaded.
        try {
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            appName = "";
        }
        // With an empty downloadUrl nothing is queued and downloadTask stays unchanged.
        if (!TextUtils.isEmpty(this.downloadUrl)) {
            ApkDownloader downloader = new ApkDownloader();
            this.downloadTask = downloader;
            downloader.fallbackUrl = this.downloadUrl;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.downloadUrl));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);
            request.setTitle(appName);
            request.setDescription("");
            // Saves into the app's own external Downloads folder under one fixed file name.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "titleStr");
            request.setDestinationUri(Uri.fromFile(file));
            DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
            downloader.downloadManager = downloadManager;
            // The returned id is what the poller and the completion receiver use to find this
            // download.
            downloader.downloadId = downloadManager.enqueue(request);
            // 开始一定是未结束的状态
            downloader.finished = false;

            // Polls on its own thread so the UI thread is not blocked; updateProgress then shows
            // the starting state.
            new Thread(new DownloadPoller(11, downloader, this)).start();
            downloader.updateProgress();

            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            androidx.appcompat.app.DownloadCompleteReceiver receiver = new androidx.appcompat.app.DownloadCompleteReceiver(3, downloader);
            downloader.completeReceiver = receiver;

            // Registered here and unregistered in onDestroy through downloader.completeReceiver.
            this.registerReceiver(receiver, intentFilter);

            AppClient.handler.post(new MainActivityTask(this, 1));
        }
    }


    /**
     * Sends each result on by request code; codes with no branch go to the callback registry in
     * the final else.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logger.info("MainActivity", "---------requestCode = " + requestCode + "      resultCode = " + resultCode);
        if (requestCode == 10001) {
            // Google sign-in result: on success the ID token goes to a LineLoginTask run on the UI
            // thread; failed tasks are ignored, and errors from getResult are only logged.
            Task task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Logger.info("MainActivity", "handleGoogleSignInResult:" + task.isSuccessful());

            try {
                if (task.isSuccessful()) {
                    GoogleSignInAccount account = (GoogleSignInAccount) task.getResult(ApiException.class);
                    String idToken = account.getIdToken();

                    Logger.debug("MainActivity", "handleGoogleSignInResult: idToken received");
                    runOnUiThread(new LineLoginTask(this, idToken, 0));
                }
            } catch (Exception e) {
                Logger.info("MainActivity", "handleGoogleSignInResult:error" + e.getMessage());
            }


        } else if (requestCode == 10002) {


        } else if (requestCode == 10003) {
            LineLoginResult result;
            // A missing intent or extra is replaced by an error result, so the switch below always
            // has a result.
            if (data == null) {
                result = LineLoginResult.b("Callback intent is null");
            } else {
                result = (LineLoginResult) data.getParcelableExtra("authentication_result");
                if (result == null) {
                    result = LineLoginResult.b("Authentication result is not found.");
                }
            }
            // Ordinal 0 sends the access token to window.SpeedPackageThirdLoginCallback with type
            // 6; ordinal 1 is logged as cancelled, and any other ordinal is logged as a failure.
            switch (result.a.ordinal()) {
                case 0:
                    String accessToken = result.d.a;
                    String jsCallback = g0_2.s("javascript:window.SpeedPackageThirdLoginCallback({type:6,payload:{access_token:'", accessToken, "'}})");
                    webView.evaluateJavascript(jsCallback, new ResultCallback(1));
                    break;
                case 1:
                    Logger.info("LINE_ERROR", "LINE Login Canceled by user.");
                    break;
                default:
                    Logger.info("LINE_ERROR", "Login FAILED!");
                    Logger.info("LINE_ERROR", result.r.toString());
            }
        } else if (requestCode == 888) {
            // All versions 选中返回数据
            Uri result = null;
            // Only a successful pick with a single data URI counts; anything else answers the
            // chooser with null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null && fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,
                        data));
                // Cleared after each answer, so the web view can open another chooser.
                fileChooserCallback = null;
            } else {
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // webView 为空时直接返回
            if (webView == null) {
                return;
            }
            Logger.debug("MainActivity", "---------下分成功-----");
            // Runs when request code 1 comes back OK, asking the page to close its game.
            webView.evaluateJavascript("javascript:window.closeGame()", new ResultCallback(0));
        } else if (requestCode == 10086) {
            // Returning from the install-unknown-apps settings screen retries the download
            // whatever the user chose.
            startDownload();
        } else {
            // Looks up a listener first in the registry instance, then in the static map under its
            // lock; with no registry, or no listener in either place, the result is dropped.
            RequestRegistry registry = FacebookLoginConfig.callbackManager;
            if (registry != null) {
                ActivityResultListener listener = (ActivityResultListener) registry.callbacks.get(requestCode);
                if (listener == null) {
                    ActivityResultListener staticListener;
                    synchronized (RequestRegistry.staticLock) {
                        staticListener = (ActivityResultListener) RequestRegistry.staticCallbacks.get(requestCode);
                    }
                    if (staticListener != null) {
                        staticListener.onActivityResult(resultCode, data);
                    }
                } else {
                    listener.onActivityResult(resultCode, data);
                }
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // A WebView added on top of the layout is handled first: it goes back in its own history,
        // or is removed once it cannot go back.
        if (rootLayout.getChildCount() > 1) {
            View lastView = rootLayout.getChildAt(rootLayout.getChildCount() - 1);

            if (lastView instanceof WebView) {
                // 处理新WebView的返回
                WebView newWebView = (WebView) lastView;
                if (newWebView.canGoBack()) {
                    newWebView.goBack();
                } else {
                    // 关闭新WebView
                    rootLayout.removeViewAt(rootLayout.getChildCount() - 1);
                }
                return;
            }
        }

        // 处理主Activity的返回
        if (webView.canGoBack()) {
            // Only when no popup WebView is on top does the main web view go back, and the
            // activity closes only when it has no history.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_layout);
        // The config request is sent before any views are built.
        new ConfigDataRequest().sendRequest();
        rootLayout = findViewById(R.id.rl_root);

        rootLayout.setPadding(0, 0, 0, 0);
        startPageView = findViewById(R.id.start_page);
        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText("v" + AppInfo.getVersion());
        versionView.setOnLongClickListener(new TemporaryOpenLongClickListener());
        webView = new SpWebView(this);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        String userAgent = settings.getUserAgentString();
        // Removes the "; wv" marker and adds " speed/" plus the version, e.g. "...; wv) Chrome"
        // becomes "...) Chrome speed/1.2".
        String cleanUA = userAgent.replaceAll("; wv", "");
        String version = " speed/" + AppInfo.getVersion();
        String modifiedUA = cleanUA + version;
        settings.setUserAgentString(modifiedUA);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportZoom(false);
        try {
            Class<?> clazz = settings.getClass();
            // Calls setAllowUniversalAccessFromFileURLs(false) through reflection; getMethod
            // throws rather than returning null, and each failure is only logged.
            Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
            if (method != null) {
                method.invoke(settings, false);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            e.printStackTrace();
        }
        webView.setDownloadListener(new DownloadStarter(this, 0));
        webView.setWebChromeClient(new AppWebChromeClient(1, this));
        webView.setWebViewClient(new AppWebViewClient(1, this));
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "Android" has to match the object that saveImageFromDataUrl's injected
        // JavaScript calls.
        webView.addJavascriptInterface(new BlobJsInterface(this), "Android");
        webView.addJavascriptInterface(new WebBridge(this), "jsBridge");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        TextView trackingText = findViewById(R.id.tv_current_progress);
        PageTracker tracker = AnalyticsHolder.tracker;
        // The tracker's listener updates this progress text, and the current event label is shown
        // right away.
        tracker.listener = new SettingsManager(this, trackingText, 15);
        trackingText.setText(tracker.currentEvent.label);
        AdjustBridge.registerAndGetInstance(getApplication(), webView);
        DomainChecker domainChecker = ActivityRegistry.domainChecker;
        // Registered under the checker's lock; onDestroy removes the activity the same way.
        synchronized (domainChecker) {
            domainChecker.activities.add(this);
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Every "s" is removed, e.g. "s123" becomes "123".
        siteCode = AppMetadata.getMetaDataString(AppClient.appContext, "siteCode").replace("s", "");

        // Initialize event router with webView
        SettingsManager manager = EventRouter.manager;
        // Gives the event router the web view and maps four command names to handler types.
        manager.second = webView;

        ((HashMap) manager.first).put("READ_CLIPBOARD_TEXT", new HandlerType(2));
        ((HashMap) manager.first).put("EXIT_APP", new HandlerType(0));
        ((HashMap) manager.first).put("PASS_KEY_REG", new HandlerType(1));
        ((HashMap) manager.first).put("PASS_KEY_SIGN_IN", new HandlerType(1));

    }

    @Override
    public final void onDestroy() {
        // Unregisters the receiver and clears downloadTask, so a new activity starts a fresh
        // download, then leaves the domain checker's list.
        AdjustBridge.unregister();
        super.onDestroy();
        ApkDownloader downloader = this.downloadTask;
        if (downloader != null) {
            androidx.appcompat.app.DownloadCompleteReceiver receiver = downloader.completeReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            this.downloadTask = null;
        }
        DomainChecker domainChecker = ActivityRegistry.domainChecker;
        synchronized (domainChecker) {
            domainChecker.activities.remove(this);
        }
    }

    @Override
    public final void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // The headers the WebView passes in are not used; the file name comes asynchronously from
        // DownloadHeadRequester through FileNameCallback, and errors are only logged.
        androidx.recyclerview.widget.c_2 registry = DownloadRegistry.downloadHelper;
        try {
            DownloadHeadRequester requester = new DownloadHeadRequester();
            requester.fetchFileName(url, new FileNameCallback(registry, this, url, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Adjust is paused here and resumed in onResume.
        Adjust.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than grantResults: READ_MEDIA_IMAGES on
        // Android 13 and later, WRITE_EXTERNAL_STORAGE before that.
        if (requestCode == 1001) {
            int check;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                check = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            } else {
                check = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
            boolean granted = check == PackageManager.PERMISSION_GRANTED;
            if (granted && !TextUtils.isEmpty(this.pendingDownloadUrl)) {
                saveImageFromDataUrl(this.pendingDownloadUrl);
                this.pendingDownloadUrl = "";
            }
        } else if (requestCode == 1002) {
            // For the web camera request, a granted CAMERA permission grants every resource the
            // page asked for, and a refusal denies the whole request.
            if (this.pendingPermissionRequest == null) {
                return;
            }
            int permissionStatus = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA);
            boolean hasCamera = permissionStatus == PackageManager.PERMISSION_GRANTED;
            if (hasCamera) {
                PermissionRequest request = this.pendingPermissionRequest;
                request.grant(request.getResources());
            } else {
                this.pendingPermissionRequest.deny();
            }
        }
    }

    @Override
    public final void onResume() {
        Adjust.onResume();
        super.onResume();
        // Reloads when more than 600000 ms (ten minutes) passed since lastPauseTime; e.g. a stop
        // at 0 s and a resume at 700 s reloads and resets the time.
        long timeDiff = System.currentTimeMillis() - this.lastPauseTime;
        if (timeDiff > 600000L) {
            webView.reload();
            lastPauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Marks the time that onResume compares against.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Starts a new thread for task 2 each time the window gains focus.
            new Thread(new MainActivityTask(this, 2)).start();
        }
    }


}
