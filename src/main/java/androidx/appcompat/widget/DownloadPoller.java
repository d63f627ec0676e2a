/*
 * Checks an ApkDownloader's download status every half second, on whatever thread runs it, while
 * the downloader's polling flag stays set.
 */
package androidx.appcompat.widget;

import app.bridge.ApkDownloader;
import com.melnovio.client.MainActivity;

public final class DownloadPoller implements Runnable {
    public final int kind; // 11: poll the APK download until it ends
    public final ApkDownloader downloader;
    public final MainActivity activity;

    public DownloadPoller(int kind, ApkDownloader downloader, MainActivity activity) {
        this.kind = kind;
        this.downloader = downloader;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops once downloader.polling is false or the sleep is interrupted; a kind other than 11
        // never loops.
        while (kind == 11 && downloader.polling) {
            downloader.checkDownloadStatus(activity);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
