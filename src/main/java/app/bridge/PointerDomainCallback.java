/*
 * Handles the result of sending a log to one candidate domain. A successful response makes apiUrl
 * the current domain and restarts both log senders. A network failure or non-success status moves
 * on to the next API in the list.
 */
package app.bridge;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.log.Logger;

/**
 * PointerDomainCallback：日志上报结果回调（成功/失败）
 * */
public final class PointerDomainCallback implements Callback {
    public final String apiUrl;

    public PointerDomainCallback(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.log("PointerDomainRequest", "onFailure API = " + this.apiUrl + "  " + e.getMessage());

        PointerLogSender.sendNextLog();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        boolean isSuccessful = response.isSuccessful();

        Logger.log("PointerDomainRequest", "onResponse API: " + isSuccessful);

        if (isSuccessful) {
            // Later sends reuse this domain through sendSavedDomain instead of taking entries from
            // the API list.
            AppConfig.currentDomain = this.apiUrl;

            Logger.log("PointerDomainRequest", "onResponse API:" + this.apiUrl);

            PointerLogSender.sendSavedDomain();

            PointerV2LogSender.uploadV2Logs();

        } else {
            Logger.log("PointerDomainRequest", "onResponse API failure:" + this.apiUrl);

            PointerLogSender.sendNextLog();
        }
    }

}
