/*
 * Checks candidate page domains with asynchronous OkHttp GETs and records each that succeeds in
 * AppMetadata.domains and the CacheStore queue, saving the first one found to preferences and then
 * letting DomainChecker notify activities. Failures are logged and reported to MetricsReporter;
 * pending counts checks not yet finished so a caller can wait on it.
 */
package app.domain;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.bridge.AppMetadata;
import app.log.Logger;
import app.metrics.MetricsReporter;
import app.netconfig.HttpClientHolder;
import app.store.CacheStore;
import app.store.PrefsStore;
import common.DomainChecker;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks page domains with a GET; a domain that answers 2xx becomes usable. pending counts the
 * checks still running and is notified when it drops to 0.
 */
public final class UrlDetector implements Callback {
    public final AtomicInteger pending = new AtomicInteger();

    public void detect(List<String> domains) {
        for (String domain : domains) {
            // Raised before enqueueing so a quick callback cannot drop the count below the checks
            // still running.
            pending.incrementAndGet();
            try {
                // The domain rides along as a String tag so callbacks know which check they
                // answer; text OkHttp cannot parse as a URL throws here and counts as a failure at
                // once.
                Request request = new Request.Builder().url(domain).tag(String.class, domain).build();
                HttpClientHolder.CLIENT.newCall(request).enqueue(this);
            } catch (IllegalArgumentException e) {
                failed(domain, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        failed(call.request().tag(String.class), e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        String domain = call.request().tag(String.class);
        response.close();
        if (!response.isSuccessful()) {
            failed(domain, response.code() + "," + response.message());
            return;
        }
        Logger.log("UrlDetect", "usable: " + domain);
        boolean first;
        synchronized (AppMetadata.domains) {
            // first is read under the same lock as the add, so among concurrent successes only the
            // one finding the list empty is saved to preferences.
            first = AppMetadata.domains.isEmpty();
            if (!AppMetadata.domains.contains(domain)) {
                AppMetadata.domains.add(domain);
            }
            // queued again for a MainActivity started later in the same process
            if (!CacheStore.getInstance().items.contains(domain)) {
                CacheStore.getInstance().items.add(domain);
            }
        }
        if (first) {
            // web_domain_2 holds the key, and the preference under that key holds the domain
            PrefsStore.putString(domain, domain);
            PrefsStore.putString("web_domain_2", domain + "#@#");
        }
        done();
        DomainChecker.instance.domainUsable();
    }

    private void failed(String domain, String reason) {
        Logger.log("UrlDetect", "unusable: " + domain + " " + reason);
        MetricsReporter.instance.reportFailure(domain, reason);
        done();
    }

    private void done() {
        if (pending.decrementAndGet() <= 0) {
            synchronized (pending) {
                pending.notifyAll();
            }
        }
    }
}
