package app.netconfig;

import android.net.Uri;

import app.remote.RequestListener;

import okhttp3.Request;

public final class DownloadHeadRequester extends HttpClientHolder {
    /**
     * Sends a HEAD request so only the headers are fetched, not the file.
     */
    public final void fetchFileName(String url, RequestListener headers) {
        Request request = new Request.Builder()
                .url(url)
                .head()
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .build();

        // Used when the URL has no path.
        String defaultFilename = "unknown.apk";
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path != null && path.length() > path.lastIndexOf('/') + 1) {
            int lastSlash = path.lastIndexOf('/');
            // For a path like "/a/b.apk" the default becomes "b.apk".
            defaultFilename = path.substring(lastSlash + 1);
        }

        CLIENT.newCall(request).enqueue(new FileNameCallback(headers, defaultFilename));
    }
}
