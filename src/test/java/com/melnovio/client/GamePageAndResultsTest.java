/*
 * Covers what the main activity does with results coming back to it: the game WebActivity opened
 * from the bridge, the file chooser result, the camera permission answer to a page's capture
 * request, and the storage grant for a held image. Tests set the activity's pending fields
 * directly and then call onActivityResult or onRequestPermissionsResult with the request codes the
 * activity uses.
 */
package com.melnovio.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import com.whitelabel.build.shell.R;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import app.bridge.WebBridge;

/** File chooser, camera and storage results; the game page. */
@RunWith(RobolectricTestRunner.class)
public class GamePageAndResultsTest {
    private MainActivity main;
    private IntentForResult started;
    private String answer;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens the game through the bridge, takes the for-result intent it started, and builds the
     * WebActivity from that intent so a result can be passed back.
     */
    private WebActivity openGame() {
        new WebBridge(main).openGame("http://127.0.0.1:18080/game");
        started = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
    }

    @Test
    public void gamePageClosedWithItsButtonCallsCloseGame() {
        WebActivity game = openGame();
        assertEquals("http://127.0.0.1:18080/game", shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl());
        game.findViewById(R.id.iv_close).performClick();
        // Robolectric does not carry results between activities, so the close result is handed
        // back by hand; the main page then has closeGame evaluated.
        shadowOf(main).receiveResult(started.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        assertEquals("javascript:window.closeGame()", shadowOf(main.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void onlyAFailedLoadOfTheGamePageClosesIt() {
        WebActivity game = openGame();
        WebView web = game.findViewById(R.id.web_view);
        // An error for a sub-resource leaves the game open; the same error for the page's own URL
        // finishes it.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "failed", "http://127.0.0.1:18080/a.js");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "failed", game.pageUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void fileChooserGetsThePickedImageOrNull() {
        // Robolectric has no WebView provider to parse chooser results; this one returns the picked Uri.
        Object parser = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewFactoryProvider.Statics.class},
                (p, m, args) -> new Uri[]{((Intent) args[1]).getData()});
        // Installs a provider whose every method returns the parser, and takes it out again before
        // the assertions so later code sees no provider.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebViewFactoryProvider.class}, (p, m, args) -> parser));
        Uri[][] got = new Uri[1][];
        Uri image = Uri.parse("content://media/external/images/1");
        // Code 888 with RESULT_OK hands the picked Uri array to the callback; a cancel hands it
        // null.
        main.fileChooserCallback = value -> got[0] = (Uri[]) value;
        main.onActivityResult(888, Activity.RESULT_OK, new Intent().setData(image));
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        assertArrayEquals(new Uri[]{image}, got[0]);
        main.fileChooserCallback = value -> got[0] = (Uri[]) value;
        main.onActivityResult(888, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    @Test
    public void cameraResultGrantsOrDeniesThePagesRequest() {
        // Records the page's answer: grant keeps the first granted resource and deny keeps the
        // word deny.
        main.pendingPermissionRequest = new PermissionRequest() {
            public Uri getOrigin() { return null; }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer = resources[0]; }
            public void deny() { answer = "deny"; }
        };
        // A denied camera result denies the page's request; once the permission is granted, the
        // same request code grants video capture.
        main.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("deny", answer);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, answer);
    }

    @Test
    public void storageGrantSavesThePendingImage() {
        // A held blob URL is loaded after the media grant, and the pending value is cleared to
        // empty.
        main.pendingDownloadUrl = "blob:http://127.0.0.1:18080/image";
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        main.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(main.webView).getLastLoadedUrl().contains("blob:http://127.0.0.1:18080/image"));
        assertEquals("", main.pendingDownloadUrl);
    }
}
