/*
 * Routes a WebActivity's WebView events. A load error on the activity's own page is posted back to
 * the view as a TaskRunnable with code 4. Every navigation request is handed to the system as a
 * VIEW intent, and the activity then closes; the stored url is used here only for logging.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovio.client.WebActivity;

/**
 * ActivityWebViewClient：WebActivity 专用的导航与错误处理
 * */

public final class ActivityWebViewClient extends WebViewClient {
    public final String url;
    public final WebActivity activity;

    public ActivityWebViewClient(WebActivity activity, String url) {
        this.activity = activity;

        this.url = url;
    }

    // 当前页面加载出错时交给 TaskRunnable 处理
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Errors for any URL other than activity.pageUrl are ignored; TextUtils.equals also counts
        // two nulls as equal.
        if (TextUtils.equals(failingUrl, this.activity.pageUrl)) {
            // view.post queues the runnable on the view's UI thread to run after this callback
            // returns.
            view.post(new TaskRunnable(4, this));
        }
    }

    /**
     * 所有跳转都交给系统打开，并关闭当前页面
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        WebActivity webActivity = this.activity;
        Uri uri = webResourceRequest.getUrl();

        Log.e("TAG", " url  = " + this.url);

        Intent intent = new Intent("android.intent.action.VIEW", uri);


        try {

            // finish runs only if startActivity did not throw; when no app handles the URI, the
            // exception is swallowed and the activity stays open.
            webActivity.startActivity(intent);

            webActivity.finish();

        } catch (Exception e) {
        }

        // Returning true keeps the WebView from loading the URL itself, even when the launch
        // failed.
        return true;
    }

}
