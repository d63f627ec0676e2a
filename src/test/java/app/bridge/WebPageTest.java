/*
 * Drives the main activity's WebView under Robolectric by calling its client callbacks and the
 * jsBridge interface directly, then checks the scripts evaluated, the views shown and the intents
 * started. Each test starts a local HTTP server, builds and focuses MainActivity, and waits in
 * start() until the WebView has loaded a URL, which the tests then pass back as the current page.
 * idle() moves the paused main looper forward so posted and delayed work runs, and serverSaw()
 * polls the requests the server has recorded. openPopup() and request() build the inputs the popup
 * and URL-override callbacks need.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import com.melnovio.client.MainActivity;
import com.whitelabel.build.shell.R;
import host.StandInServer;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executor;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
  StandInServer server;
  ActivityController<MainActivity> controller;
  MainActivity activity;
  ShadowWebView web;
  /**
   * The first URL the activity loaded, set by the wait loop in start() and passed back into the
   * client callbacks as the page being shown.
   */
  String url;

  @Before
  public void start() throws Exception {
    // Started before the activity is built so it can record requests the activity makes, including
    // the one serverSaw() looks for.
    server = StandInServer.start();
    // windowFocusChanged(true) gives the activity window focus after setup, as a shown activity
    // would get.
    controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
    activity = controller.get();
    web = shadowOf(activity.webView);
    // Polls for up to 20 seconds of wall time: each pass runs 100 ms of main-looper time, then
    // sleeps 50 ms so work on other threads can progress; the loop ends as soon as a URL has been
    // loaded.
    for (long end = System.currentTimeMillis() + 20_000;
        (url = web.getLastLoadedUrl()) == null && System.currentTimeMillis() < end; ) {
      idle(100);
      Thread.sleep(50);
    }
    assertNotNull(url);
  }

  @After
  public void stop() {
    controller.destroy();
  }

  /**
   * Advances the paused main looper's clock by ms, running every task due within that window,
   * delayed posts included.
   */
  void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Checks at most 100 times, with 100 ms of looper time and a 20 ms real sleep after each check,
   * so it gives up after about 10 s of looper time and 2 s of real time; a match anywhere in the
   * requests' string form counts.
   */
  boolean serverSaw(String text) throws Exception {
    for (int i = 0; i < 100; i++, idle(100), Thread.sleep(20)) {
      if (server.requests.toString().contains(text)) return true;
    }
    return false;
  }

  @Test
  public void pageScriptsProgressAndNoJsCalled() throws Exception {
    // Page start is expected to evaluate a script that sets the package info on window, beginning
    // with the package name and version.
    web.getWebViewClient().onPageStarted(activity.webView, url, null);
    assertTrue(web.getLastEvaluatedJavascript().startsWith(
        "javascript:window.WgPackage = {name:'com.whitelabel.build.shell', version:'1.0.0', device:'"));
    // Progress 40 is shown in the progress label with the page start prefix.
    web.getWebChromeClient().onProgressChanged(activity.webView, 40);
    TextView label = activity.findViewById(R.id.tv_current_progress);
    assertEquals("page start 40%", label.getText().toString());
    // Page finish evaluates the init script; once the looper runs, the label keeps the last
    // percent, now with the page finish prefix.
    web.getWebViewClient().onPageFinished(activity.webView, url);
    assertTrue(web.getLastEvaluatedJavascript().matches(
        "javascript:window.SpeedPackaeInit = \\{pushId:'.*',isSpeedPackae:true, osType:2,pkgVersion:'1.0.0'}"));
    idle(10);
    assertEquals("page finish 40%", label.getText().toString());
    // With no bridge call from the page, the start page is still visible after 2 s of looper time
    // and the server receives a request containing no js called.
    idle(2000);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.start_page).getVisibility());
    assertTrue(serverSaw("no js called"));
  }

  @Test
  public void bridgeCallKeepsPage() throws Exception {
    // The bridge object the activity registered on the WebView under the name jsBridge.
    WebBridge bridge = (WebBridge) web.getJavascriptInterface("jsBridge");
    // A bridge call hides the start page; a later page finish plus 2.5 s of looper time must not
    // show it again or change the launch URL.
    bridge.hideStartPage();
    assertEquals(View.GONE, activity.findViewById(R.id.start_page).getVisibility());
    // getWebConfig returns JSON text whose currentWebDomain is the local server's origin.
    JSONObject config = new JSONObject(bridge.getWebConfig());
    assertEquals("http://127.0.0.1:18080", config.getString("currentWebDomain"));
    web.getWebViewClient().onPageFinished(activity.webView, url);
    idle(2500);
    assertEquals(View.GONE, activity.findViewById(R.id.start_page).getVisibility());
    assertEquals(url, activity.launchUrl);
  }

  /**
   * Robolectric shadow that makes every credential lookup fail with TYPE_NO_CREDENTIAL, using the
   * request JSON from the first option's retrieval bundle as the error message, so the test can
   * see the page's payload come back.
   */
  @Implements(CredentialManager.class)
  public static class NoPasskeys {
    @Implementation
    protected void getCredential(Context c, GetCredentialRequest request, CancellationSignal s,
        Executor e, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
      callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL,
          request.getCredentialOptions().get(0).getCredentialRetrievalData().getString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON")));
    }
  }

  @Test
  @Config(shadows = NoPasskeys.class)
  public void messagesAreAnswered() {
    WebBridge bridge = (WebBridge) web.getJavascriptInterface("jsBridge");
    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("", "copied"));
    // Each postMessage answer comes back through window.onJsBridgeMessage with the same uuid and
    // type; a clipboard read returns the primary clip's text with status 1.
    bridge.postMessage("READ_CLIPBOARD_TEXT", "u1", "{}");
    idle(10);
    assertEquals("javascript:window.onJsBridgeMessage({\"uuid\":\"u1\",\"type\":\"READ_CLIPBOARD_TEXT\","
        + "\"payload\":{\"text\":\"copied\"},\"status\":1})", web.getLastEvaluatedJavascript());
    // The passkey failure is reported as an error type plus message, and the message is the
    // challenge JSON echoed by NoPasskeys, escaped inside the payload.
    bridge.postMessage("PASS_KEY_SIGN_IN", "u2", "{\"challenge\":\"abc\"}");
    idle(10);
    assertTrue(web.getLastEvaluatedJavascript().contains("\"uuid\":\"u2\",\"type\":\"PASS_KEY_SIGN_IN\",\"payload\":"
        + "{\"error\":\"android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL\",\"message\":\"{\\\"challenge\\\":\\\"abc\\\"}\"}"));
    // An unknown type gets no answer, so the last evaluated script does not mention u3.
    bridge.postMessage("UNKNOWN", "u3", "{}");
    idle(10);
    assertFalse(web.getLastEvaluatedJavascript().contains("u3"));
    assertFalse(activity.isFinishing());
    // EXIT_APP finishes the activity at once, with no looper idling needed.
    bridge.postMessage("EXIT_APP", "u4", "");
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shareOpensChooser() {
    WebBridge bridge = (WebBridge) web.getJavascriptInterface("jsBridge");
    // Title and link are joined with a newline into one ACTION_SEND, wrapped in a chooser whose
    // EXTRA_INTENT holds that send intent.
    bridge.share("Title", "Play", "http://x/y", "");
    idle(10);
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Play\nhttp://x/y", send.getStringExtra(Intent.EXTRA_TEXT));
    // A JSON array of content URIs instead gives ACTION_SEND_MULTIPLE with one stream per URI,
    // here 2.
    bridge.share("Title", "", "", "[\"content://p/1.png\",\"content://p/2.png\"]");
    idle(10);
    send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
  }

  @Test
  public void popupsSchemesAndBack() {
    // Before any popup the root layout holds only the main WebView, and the start page sits above
    // the root layout in their parent, at a higher child index.
    int children = 1;
    assertEquals(children, activity.rootLayout.getChildCount());
    assertSame(activity.webView, activity.rootLayout.getChildAt(0));
    ViewGroup screen = (ViewGroup) activity.rootLayout.getParent();
    assertTrue(screen.indexOfChild(activity.startPageView) > screen.indexOfChild(activity.rootLayout));
    WebView popup = openPopup();
    assertEquals(children + 1, activity.rootLayout.getChildCount());
    // A URL with a non-http scheme opened in the popup is handed to an outside activity as the
    // intent's data.
    shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("weixin://pay?id=1"));
    assertEquals("weixin://pay?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    // Closing the popup's window removes it from the root layout.
    shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
    assertEquals(children, activity.rootLayout.getChildCount());
    openPopup();
    // Back with a popup open removes the popup rather than leaving.
    activity.onBackPressed();
    assertEquals(children, activity.rootLayout.getChildCount());
    // Once the main WebView cannot go back either, back finishes the activity.
    web.setCanGoBack(false);
    activity.onBackPressed();
    assertEquals(children, activity.rootLayout.getChildCount());
    assertTrue(activity.isFinishing());
  }

  /**
   * Acts as the page opening a new window: the message carries a WebViewTransport, and the
   * activity is expected to add the new WebView as the root layout's last child, which is
   * returned.
   */
  WebView openPopup() {
    Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, activity.webView.new WebViewTransport());
    web.getWebChromeClient().onCreateWindow(activity.webView, false, true, msg);
    return (WebView) activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1);
  }

  /**
   * A main-frame GET with a user gesture and no headers, carrying only the URL that
   * shouldOverrideUrlLoading reads.
   */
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
