/*
 * Decodes the base64 body of a data URL, writes it as a new PNG in the shared Pictures folder, and
 * asks the media scanner to index the file, with the BlobSaver receiving the scan-completed
 * callback.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import app.log.Logger;
import core.BlobSaver;

import java.io.File;
import java.io.FileOutputStream;

public final class DataUrlImageSaver implements Runnable {
    public final BlobSaver saver;
    public final String data;
    public final Context context;
    public final int kind; // 3: save a base64 data URL as a PNG in the public Pictures folder

    public DataUrlImageSaver(BlobSaver saver, String data, Context context, int kind) {
        this.saver = saver;
        this.data = data;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        try {
            // Everything after the first comma is decoded, e.g. 'data:image/png;base64,AAAA' keeps
            // 'AAAA'; with no comma indexOf gives -1 and the whole string is decoded.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, saver);
        } catch (Exception e) {
            Logger.info("DataUrlImageSaver", "image not saved: " + e);
        }
    }
}
