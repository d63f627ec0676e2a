/*
 * Lets page JavaScript call getBase64FromBlobData. The first call creates the shared BlobSaver,
 * and each call passes that saver, the page's base64 data and the context to a DataUrlImageSaver
 * on a new thread.
 */
package app.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.DataUrlImageSaver;

import core.BlobSaver;

public final class BlobJsInterface {
        public final Context context;

        public BlobJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getBase64FromBlobData(String base64Data) {
            // Lazily creates the shared saver, then handles the data on a background thread.
            if (BlobSaver.instance == null) {
                // The instance is checked again under the class lock, so bridge calls arriving
                // together on WebView's background thread create a single saver.
                synchronized (BlobSaver.class) {
                    if (BlobSaver.instance == null) {
                        BlobSaver.instance = new BlobSaver(0);
                    }
                }
            }
            new Thread(new DataUrlImageSaver(BlobSaver.instance, base64Data, context, 3)).start();
        }
    }
