package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import com.melnovio.client.MainActivity;
import com.whitelabel.build.shell.R;
import host.StandInServer;
import java.time.Duration;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
  StandInServer server;
  MainActivity activity;
  ShadowWebView web;
  String url;

  @Before
  public void start() throws Exception {
    server = StandInServer.start();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    web = shadowOf(activity.webView);
    for (int i = 0; i < 200 && (url = web.getLastLoadedUrl()) == null; i++) {
      idle(100);
      Thread.sleep(50);
    }
    assertNotNull(url);
  }

  void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  boolean serverSaw(String text) throws Exception {
    for (int i = 0; i < 100; i++, idle(100), Thread.sleep(20)) {
      if (server.requests.toString().contains(text)) return true;
    }
    return false;
  }

  @Test
  public void pageScriptsProgressAndNoJsCalled() throws Exception {
    web.getWebViewClient().onPageStarted(activity.webView, url, null);
    assertTrue(web.getLastEvaluatedJavascript().startsWith(
        "javascript:window.WgPackage = {name:'com.whitelabel.build.shell', version:'1.0.0', device:'"));
    web.getWebChromeClient().onProgressChanged(activity.webView, 40);
    TextView label = activity.findViewById(R.id.tv_current_progress);
    assertEquals("page start 40%", label.getText().toString());
    web.getWebViewClient().onPageFinished(activity.webView, url);
    assertTrue(web.getLastEvaluatedJavascript().matches(
        "javascript:window.SpeedPackaeInit = \\{pushId:'.*',isSpeedPackae:true, osType:2,pkgVersion:'1.0.0'}"));
    idle(10);
    assertEquals("page finish 40%", label.getText().toString());
    idle(2000);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.start_page).getVisibility());
    assertTrue(serverSaw("no js called"));
  }

  @Test
  public void bridgeCallKeepsPage() throws Exception {
    WebBridge bridge = (WebBridge) web.getJavascriptInterface("jsBridge");
    bridge.hideStartPage();
    assertEquals(View.GONE, activity.findViewById(R.id.start_page).getVisibility());
    JSONObject config = new JSONObject(bridge.getWebConfig());
    assertEquals("http://127.0.0.1:18080", config.getString("currentWebDomain"));
    web.getWebViewClient().onPageFinished(activity.webView, url);
    idle(2500);
    assertEquals(View.GONE, activity.findViewById(R.id.start_page).getVisibility());
    assertEquals(url, activity.launchUrl);
  }

  @Test
  public void messagesAreAnswered() {
    WebBridge bridge = (WebBridge) web.getJavascriptInterface("jsBridge");
    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("", "copied"));
    bridge.postMessage("READ_CLIPBOARD_TEXT", "u1", "{}");
    idle(10);
    assertEquals("javascript:window.onJsBridgeMessage({\"uuid\":\"u1\",\"type\":\"READ_CLIPBOARD_TEXT\","
        + "\"payload\":{\"text\":\"copied\"},\"status\":1})", web.getLastEvaluatedJavascript());
    bridge.postMessage("PASS_KEY_SIGN_IN", "u2", "{\"challenge\":\"abc\"}");
    idle(10);
    assertTrue(web.getLastEvaluatedJavascript().contains("\"uuid\":\"u2\",\"type\":\"PASS_KEY_SIGN_IN\",\"payload\":{\"error\""));
    bridge.postMessage("UNKNOWN", "u3", "{}");
    idle(10);
    assertFalse(web.getLastEvaluatedJavascript().contains("u3"));
    assertFalse(activity.isFinishing());
    bridge.postMessage("EXIT_APP", "u4", "");
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shareOpensChooser() {
    WebBridge bridge = (WebBridge) web.getJavascriptInterface("jsBridge");
    bridge.share("Title", "Play", "http://x/y", "");
    idle(10);
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Play\nhttp://x/y", send.getStringExtra(Intent.EXTRA_TEXT));
    bridge.share("Title", "", "", "[\"content://p/1.png\",\"content://p/2.png\"]");
    idle(10);
    send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
  }

  @Test
  public void popupsSchemesAndBack() {
    int children = activity.rootLayout.getChildCount();
    WebView popup = openPopup();
    assertEquals(children + 1, activity.rootLayout.getChildCount());
    shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("weixin://pay?id=1"));
    assertEquals("weixin://pay?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
    assertEquals(children, activity.rootLayout.getChildCount());
    openPopup();
    activity.onBackPressed();
    assertEquals(children, activity.rootLayout.getChildCount());
    web.setCanGoBack(false);
    activity.onBackPressed();
    assertEquals(children, activity.rootLayout.getChildCount());
    assertTrue(activity.isFinishing());
  }

  WebView openPopup() {
    Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, activity.webView.new WebViewTransport());
    web.getWebChromeClient().onCreateWindow(activity.webView, false, true, msg);
    return (WebView) activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1);
  }

  static WebResourceRequest request(String url) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }
}
