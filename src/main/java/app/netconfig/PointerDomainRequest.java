/*
 * Builds one POST of a single pointer log as plain UTF-8 text to the API domain's /api/pointer
 * path and sends it asynchronously on the shared client, wrapping the caller's callback in
 * CallbackWrapper kind 0.
 */
package app.netconfig;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts one pointer log to an API domain.
 */
public final class PointerDomainRequest extends HttpClientHolder {
    public final String apiUrl;
    public final String logContent;

    public PointerDomainRequest(String apiUrl, String logContent) {
        this.apiUrl = apiUrl;
        this.logContent = logContent;
    }

    public final void enqueue(Callback callback) {
        Request request = new Request.Builder()
                .url(apiUrl + "/api/pointer")
                .post(RequestBody.create(logContent, MediaType.get("text/plain; charset=utf-8")))
                .build();
        CLIENT.newCall(request).enqueue(new CallbackWrapper(this, callback, 0));
    }
}
