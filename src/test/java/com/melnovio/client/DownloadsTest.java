/*
 * Exercises the main activity's download paths under Robolectric: data-URL and blob images written
 * to the public Pictures folder, the media permission request and its hint, popup downloads handed
 * to DownloadManager under a name taken from a HEAD request, and the APK update with its progress
 * dialog. await() alternates real sleeps with draining the main looper, since the work may finish
 * on other threads and then post back. updateUntil() takes the update from the install permission
 * through to a chosen final download status and returns the intent the activity then starts.
 */
package com.melnovio.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.DownloadListener;

import app.bridge.BlobJsInterface;
import app.bridge.UpdateDialog;
import helper.SettingsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Saving images, popup downloads and the APK update. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * A data URL whose base64 payload begins after the 22-character prefix data:image/png;base64,
     * which is where the byte check below cuts it.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUg==";
    /**
     * The media images permission that the save path checks before writing.
     */
    static final String MEDIA = "android.permission.READ_MEDIA_IMAGES";
    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Up to 100 rounds of a 50 ms real sleep plus a full looper drain, about 5 s, then fails if
     * the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * listFiles gives null when the folder is missing or cannot be read, so that case counts as no
     * files.
     */
    static File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void dataUrlAndBlobImagesAreSavedAsPng() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(MEDIA);
        // With the permission granted, a data URL download is decoded and written as one file
        // whose bytes equal the base64 payload.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(PNG, "", "", "image/png", 0);
        await(() -> pictures().length == 1);
        assertArrayEquals(Base64.decode(PNG.substring(22), Base64.DEFAULT), Files.readAllBytes(pictures()[0].toPath()));

        // For a blob URL the activity loads a script that hands the data to the Android interface;
        // the test makes that call itself with the PNG data URL.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("blob:http://127.0.0.1/x", "", "", "", 0);
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("Android.getBase64FromBlobData(base64data)"));
        ((BlobJsInterface) shadowOf(activity.webView).getJavascriptInterface("Android")).getBase64FromBlobData(PNG);
        await(() -> pictures().length == 2);
    }

    @Test
    public void withoutPermissionTheImageWaitsForTheGrantAndARepeatShowsTheHint() throws Exception {
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        listener.onDownloadStart(PNG, "", "", "image/png", 0);
        // The first attempt without permission asks for it with request code 1001; a second
        // attempt while still ungranted shows the album permission hint and writes nothing.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        listener.onDownloadStart(PNG, "", "", "image/png", 0);
        assertEquals(SettingsManager.getInstance().getText("hint_enable_album_permissions"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pictures().length);

        shadowOf(activity.getApplication()).grantPermissions(MEDIA);
        // Granting through the permission callback saves the image kept from the earlier attempt.
        activity.onRequestPermissionsResult(1001, new String[]{MEDIA}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> pictures().length == 1);
    }

    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Queues the answer for the HEAD request, starts a download of path, waits for exactly one new
     * DownloadManager request, checks it keeps the original URL, and returns the file name the
     * activity chose for its destination.
     */
    String popupDownload(MockWebServer server, String path, MockResponse answer) throws Exception {
        server.enqueue(answer);
        int before = downloads().getRequestCount();
        activity.onDownloadStart(server.url(path).toString(), "", "", "", 0);
        await(() -> downloads().getRequestCount() == before + 1);
        assertEquals("HEAD", server.takeRequest().getMethod());
        DownloadManager.Request request = downloads().getRequest(before);
        assertEquals(server.url(path).toString(), shadowOf(request).getUri().toString());
        return shadowOf(request).getDestination().getLastPathSegment();
    }

    @Test
    public void popupDownloadIsEnqueuedUnderTheHeadName() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The filename in Content-Disposition is used, also when other parameters follow it.
            assertEquals("game.apk", popupDownload(server, "/dl/a.bin",
                    new MockResponse().addHeader("Content-Disposition", "attachment; filename=\"game.apk\"")));
            assertEquals("game.apk", popupDownload(server, "/dl/a.bin",
                    new MockResponse().addHeader("Content-Disposition", "attachment; filename=\"game.apk\"; size=2048")));
            // fallbacks: the URL's last path part, then unknown.apk
            assertEquals("a.bin", popupDownload(server, "/dl/a.bin", new MockResponse()));
            assertEquals("unknown.apk", popupDownload(server, "/dl/", new MockResponse()));
        }
    }

    /**
     * Starts with install permission refused, so the activity opens the unknown app sources
     * settings; the actions of all started intents are joined so that one is found among any
     * others.
     */
    Intent updateUntil(int status) throws Exception {
        activity.downloadUrl = "http://127.0.0.1:18080/app.apk";
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        activity.requestPermissions();
        String started = "";
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started += i.getAction();
        }
        assertTrue(started.contains("android.settings.MANAGE_UNKNOWN_APP_SOURCES"));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // After the permission is granted, result 10086 makes the activity enqueue the APK
        // download and show the update dialog.
        activity.onActivityResult(10086, Activity.RESULT_OK, null);
        long id = activity.downloadTask.downloadId;
        // Request ids here double as request indexes, so the APK's being the last request means
        // the count is id + 1.
        assertEquals(id + 1, downloads().getRequestCount());
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(SettingsManager.getInstance().getText("ok"), dialog.updateButton.getText().toString());

        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        // 100 of 200 bytes while running, so the dialog is expected to show 50% and a progress of
        // 50.
        request.setTotalSize(200);
        request.setBytesSoFar(100);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        await(() -> dialog.percentText.getText().toString().equals("50%"));
        assertEquals(50, dialog.progressBar.getProgress());
        // Setting the final status leads the activity to start an intent, returned for the caller
        // to check.
        request.setStatus(status);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void apkUpdateShowsProgressThenInstallsThroughTheFileProvider() throws Exception {
        Intent install = updateUntil(DownloadManager.STATUS_SUCCESSFUL);
        // On success the install intent points at the downloaded file through the file provider,
        // with the APK MIME type.
        assertEquals("content://com.whitelabel.build.shell.fileprovider/downloads/titleStr", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the dialog's button installs the finished download again
        ((UpdateDialog) ShadowDialog.getLatestDialog()).updateButton.performClick();
        assertEquals(install.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedApkDownloadOpensTheFallbackUrl() throws Exception {
        // another download queued first must not be taken for the APK's
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other.bin")));
        // With that other request at index 0 the APK's request gets id 1, and only its status must
        // drive the result.
        Intent fallback = updateUntil(DownloadManager.STATUS_FAILED);
        assertEquals(Intent.ACTION_VIEW, fallback.getAction());
        // A failed download opens the APK URL itself with ACTION_VIEW.
        assertEquals("http://127.0.0.1:18080/app.apk", fallback.getDataString());
    }
}
