/*
 * Receives calls from page JavaScript through the WebView's JavaScript interface and routes each
 * into the app: typed messages go to a handler looked up by type, others start Google, LINE or
 * Facebook login, open a game page, start an APK update, share, or hide the start page. These
 * methods run on a WebView thread, not the UI thread, so postMessage, lineLogin, facebookLogin,
 * updateApk, share and hideStartPage post their work to the UI thread or AppClient.handler.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnovio.client.AppClient;
import com.melnovio.client.MainActivity;
import com.melnovio.client.WebActivity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

import app.log.Logger;
import events.EventRouter;
import events.HandlerType;
import share.ShareRequest;

/**
 * The page's "jsBridge": every call marks MainActivity.isJsBridge, which keeps the page loaded.
 */
public final class WebBridge {
    public final MainActivity activity;

    public WebBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String type, String uuid, String payload) {
        activity.isJsBridge = true;
        // A type with no handler in EventRouter.manager.first is dropped before its payload is
        // parsed.
        HandlerType handler = (HandlerType) ((HashMap) EventRouter.manager.first).get(type);
        if (handler == null) {
            return;
        }
        // An empty or null payload becomes an empty object; any other must be a JSON object, or
        // Gson throws here on the bridge thread and nothing is posted.
        JsonObject data = TextUtils.isEmpty(payload) ? new JsonObject() : JsonParser.parseString(payload).getAsJsonObject();
        activity.runOnUiThread(() -> handler.handle(activity, type, uuid, data));
    }

    @JavascriptInterface
    public String getWebConfig() {
        activity.isJsBridge = true;
        // Only the launch url's scheme and authority are passed on; path and query are dropped.
        Uri page = Uri.parse(activity.launchUrl);
        try {
            return activity.buildWebConfig(page.getScheme() + "://" + page.getAuthority()).toString();
        } catch (JSONException e) {
            Logger.log("WebBridge", "getWebConfig: " + e.getMessage());
            return "{}";
        }
    }

    @JavascriptInterface
    public void googleLogin(String serverClientId) {
        activity.isJsBridge = true;
        activity.startActivityForResult(GoogleSignIn.getSignInIntent(activity, serverClientId), 10001);
    }

    @JavascriptInterface
    public void lineLogin(String channelId) {
        activity.isJsBridge = true;
        activity.runOnUiThread(new LineLoginTask(activity, channelId, 1));
    }

    @JavascriptInterface
    public void facebookLogin() {
        activity.isJsBridge = true;
        activity.runOnUiThread(new MainActivityTask(activity, 0));
    }

    @JavascriptInterface
    public void openGame(String url) {
        activity.isJsBridge = true;
        activity.startActivityForResult(new Intent(activity, WebActivity.class).putExtra("url", url), 1);
    }

    @JavascriptInterface
    public void updateApk(String url) {
        activity.isJsBridge = true;
        activity.downloadUrl = url;
        activity.runOnUiThread(activity::requestPermissions);
    }

    // images: a JSON array of image URIs; when it is empty the text and url are shared.
    @JavascriptInterface
    public void share(String title, String text, String url, String images) {
        activity.isJsBridge = true;
        ArrayList<Uri> uris = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            // images must parse as a JSON array of strings; each becomes a Uri as written.
            for (JsonElement image : (JsonArray) JsonParser.parseString(images)) {
                uris.add(Uri.parse(image.getAsString()));
            }
        }
        AppClient.handler.post(new TaskRunnable(2, new ShareRequest(title, text, url, uris, new ShareHost(activity))));
    }

    @JavascriptInterface
    public void hideStartPage() {
        activity.isJsBridge = true;
        activity.runOnUiThread(new MainActivityTask(activity, 3));
    }
}
