/*
 * Asks a server for a download's file name with a HEAD request, falling back to the URL's last
 * path segment or to unknown.apk.
 */
package app.netconfig;

import android.net.Uri;

import app.remote.RequestListener;

import okhttp3.Request;

public final class DownloadHeadRequester extends HttpClientHolder {
    public final void fetchFileName(String url, RequestListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .head()
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .build();

        String defaultFilename = "unknown.apk";
        String path = Uri.parse(url).getPath();
        // A path that ends in a slash, or no path at all, keeps unknown.apk, since nothing follows
        // the last slash.
        if (path != null && path.length() > path.lastIndexOf('/') + 1) {
            // For a path like "/a/b.apk" the default becomes "b.apk".
            defaultFilename = path.substring(path.lastIndexOf('/') + 1);
        }

        CLIENT.newCall(request).enqueue(new FileNameCallback(listener, defaultFilename));
    }
}
