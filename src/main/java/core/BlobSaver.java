package core;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.log.Logger;

// The image saver: DataUrlImageSaver kind 3 writes the image, the media scan then reports here.
public final class BlobSaver implements MediaScannerConnection.OnScanCompletedListener {
    public static BlobSaver instance;
    public final int kind;

    public BlobSaver(int kind) {
        this.kind = kind;
    }

    /**
     * Only logs the saved path and its content Uri. The platform passes a null uri when the scan
     * failed.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.info("BlobSaver", "image saved: " + path + " -> " + uri);
    }
}
