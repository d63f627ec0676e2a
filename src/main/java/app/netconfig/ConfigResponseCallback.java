/*
 * Passes the result of a config data request back to the ConfigDataRequest that sent it, and
 * reports each failure to MetricsReporter first.
 */
package app.netconfig;

import android.text.TextUtils;

import app.bridge.AppMetadata;

import app.metrics.MetricsReporter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.log.Logger;

public final class ConfigResponseCallback implements Callback {
    public final ConfigDataRequest requester;

    public ConfigResponseCallback(ConfigDataRequest requester) {
        this.requester = requester;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.log("HttpConfigDataRequest", "onFailure");
        MetricsReporter.instance.reportFailure(call.request().url().toString(), e.getMessage());
        // After a network failure the bundled config is considered only when no domains are known;
        // otherwise no retry is scheduled from here.
        if (AppMetadata.domains.isEmpty()) {
            ConfigDataRequest.fallbackToLocalConfig(this.requester);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Logger.log("HttpConfigDataRequest", "请求configdata返回: " );
        String responseBody = "";
        try {
            // A non-2xx response leaves the body empty, and so does a read error; both end in the
            // fallback below.
            if (response.isSuccessful()) {
                responseBody = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the read on every path, including a failed one.
        response.close();
        if (TextUtils.isEmpty(responseBody)) {
            MetricsReporter.instance.reportFailure(call.request().url().toString(), response.code() + "," + response.message());
            ConfigDataRequest.fallbackToLocalConfig(this.requester);
        } else {
            // response.request() is the request after any redirects, so its URL may differ from
            // the one in call.request().
            this.requester.handleConfigData(response.request().url().toString(), responseBody, false);
        }
    }
}
