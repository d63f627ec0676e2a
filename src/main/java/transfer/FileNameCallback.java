/*
 * Handles the file-name callback of a RequestListener. For kind 4 it enqueues a DownloadManager
 * download of url, saved under that name in the public Downloads folder. The notification stays
 * visible while downloading and after completion. Every other kind returns without doing anything.
 */
package transfer;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.c_2;

import app.remote.RequestListener;
import com.melnovio.client.MainActivity;

public final class FileNameCallback implements RequestListener {
    public final c_2 registry;
    public final MainActivity activity;
    public final String url;
    public final int kind; // 4: download the popup's file under the name from the HEAD request

    public FileNameCallback(c_2 registry, MainActivity activity, String url, int kind) {
        this.registry = registry;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onFileName(String name) {
        if (kind != 4) {
            return;
        }
        // DownloadManager.Request accepts only http and https URIs and throws
        // IllegalArgumentException for any other scheme.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The same name serves as the notification title and as the saved file's name.
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
