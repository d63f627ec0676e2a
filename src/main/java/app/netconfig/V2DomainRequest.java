/*
 * Sends a batch of v2 pointer logs as one JSON array in an asynchronous POST to the API domain's
 * /api/v2/pointer path, wrapping the caller's callback in CallbackWrapper kind 1.
 */
package app.netconfig;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a batch of v2 pointer logs to an API domain as one JSON array.
 */
public final class V2DomainRequest extends HttpClientHolder {
    public final String apiUrl;
    public final ArrayList logContent;

    public V2DomainRequest(String apiUrl, ArrayList logContent) {
        this.apiUrl = apiUrl;
        this.logContent = logContent;
    }

    public final void enqueue(Callback callback) {
        Request request = new Request.Builder()
                .url(apiUrl + "/api/v2/pointer")
                .post(RequestBody.create(JSON.toJSONString(logContent), MediaType.get("application/json; charset=utf-8")))
                .build();
        CLIENT.newCall(request).enqueue(new CallbackWrapper(this, callback, 1));
    }
}
