/*
 * Gives the RequestListener one file name per call: taken from Content-Disposition when that
 * yields a non-empty name, and the default otherwise.
 */
package app.netconfig;

import android.text.TextUtils;

import app.remote.RequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FileNameCallback implements Callback {
    public final RequestListener callback;
    public final String defaultName;

    public FileNameCallback(RequestListener callback, String defaultName) {
        this.callback = callback;
        this.defaultName = defaultName;
    }

    @Override
    public final void onFailure(Call call, IOException ioException) {
        this.callback.onFileName(this.defaultName);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String name;
        String headerFileName = response.header("Content-Disposition");
        if (headerFileName != null && headerFileName.contains("filename=")) {
            // Example: attachment; filename="app.apk"; size=1 becomes filename="app.apk"; size=1,
            // then "app.apk"; size=1, and finally app.apk.
            name = headerFileName.substring(headerFileName.lastIndexOf("filename="));
            name = name.replace("filename=", "");
            // A quoted name loses its quotes, and any parameters after it are cut off.
            name = name.split(";")[0].trim().replace("\"", "");
        } else {
            name = null;
        }
        // An empty result, as from filename="", falls back to the default just like a missing
        // header.
        if (!TextUtils.isEmpty(name)) {
            this.callback.onFileName(name);
        } else {
            this.callback.onFileName(this.defaultName);
        }
    }
}
