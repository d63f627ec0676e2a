package app.store;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.bridge.AppConfig;
import app.bridge.PointerLogSender;
import app.bridge.PointerV2LogSender;

/**
 * Follow-up after a log upload to the current API domain: 0 sends the next pointer log, or on
 * failure drops the current domain and moves on to the next API; 1 sends v2 logs queued meanwhile.
 */
public final class SimpleCallback implements Callback {
    public final int kind;

    public SimpleCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (kind == 0) {
            AppConfig.currentDomain = "";
            PointerLogSender.sendSavedDomain();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (kind == 0) {
            if (!response.isSuccessful()) {
                // A non-2xx reply drops the domain just like a network failure, but the next log
                // is still sent.
                AppConfig.currentDomain = "";
            }
            PointerLogSender.sendSavedDomain();
        } else if (response.isSuccessful()) {
            PointerV2LogSender.uploadV2Logs();
        }
    }
}
