/*
 * Implements one OkHttp callback for three kinds of request, chosen by kind. Kinds 0 and 1 finish
 * log uploads. They clear the matching sender's sending flag and put the owner's logContent back
 * in that sender's queue when the call fails or the response is unsuccessful. They then pass the
 * outcome on to a Callback held in payload, when it is non-null. Any other kind treats payload as
 * a RequestListener and reports text plus a success flag. The types of owner and payload therefore
 * depend on kind, and a mismatch surfaces as a ClassCastException.
 */
package app.netconfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.log.Logger;

import app.bridge.PointerLogSender;
import app.bridge.PointerV2LogSender;

import app.remote.RequestListener;

public final class CallbackWrapper implements Callback {
    /**
     * 0 selects the PointerDomainRequest path, 1 the V2DomainRequest path, and any other value the
     * RequestListener path.
     */
    public final int kind;
    public final HttpClientHolder owner;
    /**
     * A Callback, possibly null, for kinds 0 and 1; a RequestListener that must be non-null for
     * every other kind.
     */
    public final Object payload;

    public CallbackWrapper(HttpClientHolder owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        switch (kind) {
            case 0:
                Logger.log("PointerDomainRequest", "onFailure");
                // Cleared first, so the flag is reset even if re-queuing or the forwarded callback
                // throws.
                PointerLogSender.sending = false;
                String logContent = ((PointerDomainRequest) owner).logContent;
                // Adding and saving hold the PointerLogSender class lock together, so other code
                // that locks it sees the add and the save as one step.
                synchronized (PointerLogSender.class) {
                    PointerLogSender.logs.add(logContent);
                    if (PointerLogSender.persistEnabled) {
                        PointerLogSender.saveLogs();
                    }
                }
                // Called after re-queuing, so a next API tried from the callback has the log to send.
                Callback callback = (Callback) payload;
                if (callback != null) {
                    callback.onFailure(call, e);
                }
                return;
            case 1:
                Logger.log("PointerDomainV2Request", "onFailure");
                PointerV2LogSender.sending = false;
                Callback v2Callback = (Callback) payload;
                if (v2Callback != null) {
                    v2Callback.onFailure(call, e);
                }
                // Unlike kind 0, the forwarded callback runs first and the content is queued
                // afterwards, through addLogs rather than a locked add.
                PointerV2LogSender.addLogs(((V2DomainRequest) owner).logContent);
                return;
            default:
                ((RequestListener) payload).onResult(e.getMessage(), false);
                // The listener has already been told of the failure, with the exception message
                // and false.
                e.printStackTrace();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0:
                try {
                    PointerLogSender.sending = false;
                    // Reading the body here, only for the log, is the step that can throw
                    // IOException and reach the catch below; the sending flag is already cleared
                    // by then.
                    Logger.log("PointerDomainRequest", "onResponse :" + response.body().string());
                    // isSuccessful means a 2xx code. Any other code queues the content again, yet
                    // the forwarded callback still gets onResponse, not onFailure.
                    if (!response.isSuccessful()) {
                        String logContent = ((PointerDomainRequest) owner).logContent;
                        synchronized (PointerLogSender.class) {
                            PointerLogSender.logs.add(logContent);
                            if (PointerLogSender.persistEnabled) {
                                PointerLogSender.saveLogs();
                            }
                        }
                    }
                    Callback callback = (Callback) payload;
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that fails to read counts as a failed upload: the content is queued again.
                    if (e instanceof IOException) {
                        onFailure(call, (IOException) e);
                    }
                    return;
                }
            case 1:
                try {
                    PointerV2LogSender.sending = false;
                    // Same order as kind 0, but a non-2xx response queues the content through
                    // addLogs.
                    Logger.log("PointerDomainV2Request", "onResponse :" + response.body().string());
                    if (!response.isSuccessful()) {
                        PointerV2LogSender.addLogs(((V2DomainRequest) owner).logContent);
                    }
                    Callback v2Callback = (Callback) payload;
                    if (v2Callback != null) {
                        v2Callback.onResponse(call, response);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that fails to read counts as a failed upload: the content is queued again.
                    if (e instanceof IOException) {
                        onFailure(call, (IOException) e);
                    }
                    return;
                }
            default:
                try {
                    String body = response.body().string();
                    RequestListener listener = (RequestListener) payload;
                    // Success requires the body to equal ok, ignoring case. Code 200, message OK
                    // and body ok report 200OKok with true, while body done reports false.
                    boolean success = "ok".equalsIgnoreCase(body);
                    listener.onResult(response.code() + response.message() + body, success);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((RequestListener) payload).onResult(e.getMessage(), false);
                    return;
                }
        }
    }
}
