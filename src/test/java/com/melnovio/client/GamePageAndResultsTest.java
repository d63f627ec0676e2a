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
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.whitelabel.build.shell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.bridge.WebBridge;

/** Jobs 12 and 13: file chooser, camera and storage results; the game page. */
@RunWith(RobolectricTestRunner.class)
public class GamePageAndResultsTest {
    private MainActivity main;
    private final String[] answer = new String[1];

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebActivity openGame(IntentForResult[] started) {
        new WebBridge(main).openGame("http://127.0.0.1:18080/game");
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(WebActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void gamePageClosedWithItsButtonCallsCloseGame() {
        IntentForResult[] started = new IntentForResult[1];
        WebActivity game = openGame(started);
        assertEquals("http://127.0.0.1:18080/game", shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl());
        game.findViewById(R.id.iv_close).performClick();
        assertTrue(game.isFinishing());
        shadowOf(main).receiveResult(started[0].intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        assertEquals("javascript:window.closeGame()", shadowOf(main.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void onlyAFailedLoadOfTheGamePageClosesIt() {
        WebActivity game = openGame(new IntentForResult[1]);
        WebView web = game.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", "http://127.0.0.1:18080/other.js");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", game.pageUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void fileChooserGetsThePickedImageOrNull() {
        Uri[][] got = new Uri[1][];
        Uri image = Uri.parse("content://media/external/images/1");
        main.fileChooserCallback = value -> got[0] = (Uri[]) value;
        main.onActivityResult(888, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, got[0]);
        got[0] = new Uri[0];
        main.fileChooserCallback = value -> got[0] = (Uri[]) value;
        main.onActivityResult(888, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    private PermissionRequest cameraRequest() {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://127.0.0.1:18080"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = "grant " + resources[0]; }
            public void deny() { answer[0] = "deny"; }
        };
    }

    @Test
    public void cameraResultGrantsOrDeniesThePagesRequest() {
        main.pendingPermissionRequest = cameraRequest();
        main.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("deny", answer[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, answer[0]);
    }

    @Test
    public void storageGrantSavesThePendingImage() {
        main.pendingDownloadUrl = "blob:http://127.0.0.1:18080/image";
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        main.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        assertTrue(shadowOf(main.webView).getLastLoadedUrl().contains("blob:http://127.0.0.1:18080/image"));
        assertEquals("", main.pendingDownloadUrl);
    }
}
