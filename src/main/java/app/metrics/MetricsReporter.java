package app.metrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import app.bridge.PointerV2LogSender;

/**
 * Reports a failed URL with its reason and the number of domains the config listed. Reports go
 * out with the v2 pointer logs, so they wait, persisted, until an API domain is current.
 */
public final class MetricsReporter {
    public static final MetricsReporter instance = new MetricsReporter();

    /**
     * Stays 0 until something sets it, and is sent as it is at report time.
     */
    public int domainCount;

    public final void reportFailure(String url, String message) {
        JSONObject report = new JSONObject();
        report.put("url", url);
        report.put("message", message);
        report.put("domainCount", domainCount);
        // Each failure is queued as a single JSON string, then an upload is tried.
        PointerV2LogSender.addLogs(Collections.singletonList(report.toJSONString()));
        PointerV2LogSender.uploadV2Logs();
    }
}
