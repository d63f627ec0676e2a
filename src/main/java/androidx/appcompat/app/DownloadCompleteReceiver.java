/*
 * Forwards the system download-complete broadcast to an ApkDownloader, so it can check the status
 * of the download it tracks.
 */
package androidx.appcompat.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge.ApkDownloader;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final int kind; // 3: the APK download finished
    public final ApkDownloader downloader;

    public DownloadCompleteReceiver(int kind, ApkDownloader downloader) {
        this.kind = kind;
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores other kinds, a downloader already finished, and broadcasts for other download
        // ids; a missing id extra reads as -1.
        if (kind == 3 && !downloader.finished
                && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloader.downloadId) {
            downloader.checkDownloadStatus(context);
        }
    }
}
