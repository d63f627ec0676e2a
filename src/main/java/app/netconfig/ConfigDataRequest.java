/*
 * Loads remote config data by walking a stored list of config URLs, and falls back to config
 * bundled in app metadata once the list is used up. sendRequest takes the URL at the shared index
 * PrefStringList.loadCount, advances the index, skips invalid entries and enqueues a GET. Its
 * callback passes the body to handleConfigData, or on empty or failed results to
 * fallbackToLocalConfig. handleConfigData decodes and stores the config, then updates the site
 * code, the domain lists in DomainRegistry and the cached OSS addresses. Retries are posted as
 * ConfigRetryTask runnables, which resend the request or recheck until usable domains and a
 * channel are known.
 */
package app.netconfig;

import android.text.TextUtils;

import androidx.activity.b_2;

import analytics.AnalyticsHolder;
import app.bridge.AppMetadata;
import app.bridge.PrefStringList;

import app.domain.DomainRegistry;
import app.domain.PingLogger;
import app.store.PrefsStore;
import core.TrackingEvent;
import app.domain.UrlDetectHolder;
import app.domain.UrlDetector;

import app.metrics.MetricsReporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnovio.client.AppClient;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.Request;

import app.log.Logger;

import app.util.UrlValidator;

public final class ConfigDataRequest extends HttpClientHolder {
    /**
     * Static so that ConfigResponseCallback can call it with the request it holds. Example: with 3
     * stored URLs, loadCount 3 means the last URL was the one just tried, so the bundled config is
     * used; loadCount 1 only schedules a retry.
     */
    public static void fallbackToLocalConfig(ConfigDataRequest request) {
        Logger.log("HttpConfigDataRequest", "检查是否使用兜底configData数据");

        // Use the bundled config only once every remote config URL has been tried
        int urlIndex = PrefStringList.loadCount;
        int totalUrls = PrefStringList.loaded.size();
        boolean urlsExhausted = urlIndex >= totalUrls;

        if (urlsExhausted) {
            // An empty or missing configData entry leaves nothing to fall back on, so a retry is
            // scheduled instead.
            String configDataJson = AppMetadata.getMetaDataString(AppClient.appContext, "configData");
            if (!TextUtils.isEmpty(configDataJson)) {
                // urlMetaConfigData is passed where a URL would go and labels the source in ping
                // and failure records; true makes handleConfigData skip caching OSS addresses.
                request.handleConfigData("urlMetaConfigData", configDataJson, true);
            } else {
                request.scheduleRetry();
            }
        } else {
            request.scheduleRetry();
        }
    }

    /**
     * With no usable domain or no channel yet, mode 0 resends the request after 1000 ms. Once both
     * exist, mode 1 checks again after 2000 ms and reschedules only if one has gone missing.
     */
    public void scheduleRetry() {
        if (DomainRegistry.getInstance().usableDomains.isEmpty()
                || TextUtils.isEmpty(AppMetadata.channel)) {
            AppClient.handler.postDelayed(new ConfigRetryTask(this, 0), 1000L);
        } else {
            AppClient.handler.postDelayed(new ConfigRetryTask(this, 1), 2000L);
        }
    }

    public final void handleConfigData(String sourceUrl, String responseBody, boolean useLocal) {
        // Stays 0 when any step below throws, so the closing ConfigRetryTask runs at once; after a
        // full pass it is 10000 ms.
        int retryDelay = 0;
        try {
            Logger.log("HttpConfigDataRequest", "返回数据:" + responseBody);
            if (useLocal) {
                Logger.log("HttpConfigDataRequest", "返回数据:使用兜底数据");
            }
            if (!TextUtils.isEmpty(responseBody)) {
                // The stored and parsed text is the decoded form, not the raw body. A decode or
                // parse error falls to the catch, which reports it against sourceUrl.
                String jsonString = UrlValidator.decode(responseBody);
                Logger.log("HttpConfigDataRequest", jsonString);
                PrefsStore.putString("configData", jsonString);
                JSONObject configJson = JSON.parseObject(jsonString);

                // A null parse result skips every update but still leads to the closing retry
                // after 10000 ms.
                if (configJson != null) {
                    // Process site code
                    if (configJson.containsKey("siteCode")) {
                        String siteCode = configJson.getString("siteCode");
                        // Written only when the app has no site code yet or a different one, so an
                        // unchanged value is not rewritten.
                        if (TextUtils.isEmpty(AppMetadata.siteCode)
                                || !AppMetadata.siteCode.equals(siteCode)) {
                            PrefsStore.putString("siteCode", siteCode);
                        }
                    }

                    // Process domains
                    JSONArray maDomains = null;
                    JSONArray lobbyDomains = null;
                    // Both counts stay 0 for a missing or empty list, and their sum goes to
                    // MetricsReporter. For example, 3 ma domains and 2 lobby domains give 5.
                    int domainCount = 0;
                    int lobbyCount = 0;

                    if (configJson.containsKey("ma_domain")) {
                        maDomains = configJson.getJSONArray("ma_domain");
                    }
                    if (configJson.containsKey("lobby_domain")) {
                        lobbyDomains = configJson.getJSONArray("lobby_domain");
                    }

                    // Handle ma_domain domains
                    if (maDomains != null && !maDomains.isEmpty()) {
                        // The array is copied once as objects to count it and again as Strings for
                        // detection. An element that is not a String makes the second copy throw
                        // ArrayStoreException, which the outer catch reports.
                        List<Object> domainList = Arrays.asList(maDomains.toArray());
                        domainCount = domainList.size();

                        Logger.log("HttpConfigDataRequest", "使用极速包域名, 开始检测");

                        // Convert to string array for processing
                        List<String> stringDomainList = Arrays.asList(domainList.toArray(new String[0]));

                        // Process domains
                        PingLogger.instance.record(sourceUrl, stringDomainList);
                        // Detection starts after the list has been recorded against sourceUrl in
                        // PingLogger.
                        UrlDetectHolder.detector.detect(stringDomainList);

                        // Replace the primary domains and drop a cached domain that is no longer listed
                        // The "#@#" separators are removed before comparing with the new domain
                        // list.
                        String cachedDomain = PrefsStore.getPrefs().getString("web_domain_2", "")
                                .replace("#@#", "");

                        // Clearing before adding makes the new ma_domain list replace the primary
                        // domains rather than extend them.
                        DomainRegistry.getInstance().primaryDomains.clear();
                        DomainRegistry.getInstance().primaryDomains.addAll(maDomains);

                        if (!maDomains.contains(cachedDomain)) {
                            Logger.log("HttpConfigDataRequest", "清除缓存域名");
                            PrefsStore.getPrefs().edit().putString("web_domain_2", "").apply();
                        }
                    }

                    // Handle lobby domains
                    if (lobbyDomains != null && !lobbyDomains.isEmpty()) {
                        Logger.log("HttpConfigDataRequest", "使用lobby_domain兜底, 等待检测");
                        UrlDetector detector = UrlDetectHolder.detector;

                        // Wait once for a running domain detection to finish
                        if (detector.pending.get() > 0) {
                            synchronized (detector.pending) {
                                try {
                                    // Checked again under the lock, so a detection that finished
                                    // meanwhile is not waited for.
                                    if (detector.pending.get() > 0) {
                                        Logger.log("UrlDetect", "wait");
                                        // wait releases the lock on pending and, with no timeout,
                                        // blocks this thread until something notifies on pending;
                                        // an interrupt only prints its trace, and processing goes
                                        // on.
                                        detector.pending.wait();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Counted whether or not detection runs below.
                        lobbyCount = lobbyDomains.size();

                        // Lobby domains are checked only when no usable domain is known after the
                        // wait, so they serve as a fallback for the ma_domain list.
                        if (DomainRegistry.getInstance().usableDomains.isEmpty()) {
                            Logger.log("HttpConfigDataRequest", "使用lobby_domain兜底, 开始检测");
                            List<String> lobbyList = Arrays.asList(lobbyDomains.toArray(new String[0]));

                            PingLogger.instance.record(sourceUrl, lobbyList);
                            UrlDetectHolder.detector.detect(lobbyList);
                        } else {
                            Logger.log("HttpConfigDataRequest", "使用lobby_domain兜底, 无需检测");
                        }
                    }

                    MetricsReporter.instance.domainCount = domainCount + lobbyCount;

                    // Process API domains
                    if (configJson.containsKey("api_domain")) {
                        JSONArray apiDomains = configJson.getJSONArray("api_domain");
                        List<Object> apiList = Arrays.asList(apiDomains.toArray());
                        // Domains already listed are not added twice.
                        DomainRegistry.getInstance().apiDomains.removeAll(apiList);
                        DomainRegistry.getInstance().apiDomains.addAll(apiList);
                    }

                    // Check channel
                    if (TextUtils.isEmpty(AppMetadata.channel)) {
                        AppClient.handler.postDelayed(new b_2(11, this), 2000L);
                    }

                    // Cache OSS addresses only for remotely fetched data
                    if (!useLocal) {
                        StringBuilder ossDomainBuilder;
                        // Process OSS domains
                        if (configJson.containsKey("oss_domain")) {
                            JSONArray ossDomains = configJson.getJSONArray("oss_domain");
                            if (ossDomains.size() > 0) {
                                ossDomainBuilder = new StringBuilder();
                                StringBuilder ossAllBuilder = new StringBuilder();

                                for (Object domain : ossDomains) {
                                    // Each entry becomes a config_data.json URL under /cocos/, and
                                    // every stored entry, the last included, ends with #@#. IP
                                    // addresses are left out of the preferred list but kept in the
                                    // full one. So with one host name and one IP, only the host's
                                    // URL is stored, and with only IPs, all URLs are.
                                    String fullUrl = domain + "/cocos/config_data.json";
                                    if (!UrlValidator.isIpAddress(domain.toString())) {
                                        ossDomainBuilder.append(fullUrl).append("#@#");
                                    } else {
                                        Logger.log("HttpConfigDataRequest", "过滤ip: " + domain.toString());
                                    }
                                    ossAllBuilder.append(fullUrl).append("#@#");
                                }

                                // The full list is used only when filtering left nothing.
                                if (ossDomainBuilder.length() != 0) {
                                    PrefsStore.putString("oss_domain_v1",
                                            ossDomainBuilder.toString());
                                } else {
                                    PrefsStore.putString("oss_domain_v1",
                                            ossAllBuilder.toString());
                                }

                                // The log shows the filtered list, which is empty when every entry
                                // was an IP address.
                                Logger.log("HttpConfigDataRequest", "加速域名缓存: "
                                        + ossDomainBuilder.toString());
                            }
                        }

                        // Process OSS URLs
                        if (configJson.containsKey("oss_url")) {
                            JSONArray ossUrls = configJson.getJSONArray("oss_url");
                            if (ossUrls.size() > 0) {
                                StringBuilder ossUrlBuilder = new StringBuilder();
                                for (Object url : ossUrls) {
                                    // Entries are joined with #@# in order, with a trailing
                                    // separator, in the same form as oss_domain_v1.
                                    ossUrlBuilder.append(url.toString()).append("#@#");
                                }
                                PrefsStore.putString("oss_url_v1", ossUrlBuilder.toString());
                                Logger.log("HttpConfigDataRequest", "桶地址缓存: " + ossUrlBuilder.toString());
                            }
                        }
                    }
                }
            }
            // Reached only when nothing above threw.
            retryDelay = 10000;
        } catch (Exception e) {
            e.printStackTrace();
            MetricsReporter.instance.reportFailure(sourceUrl, "handleConfigData" + e.getMessage());
        }

        // Posted on every call; mode 2 reschedules through scheduleRetry while usable domains or
        // the channel are still missing.
        AppClient.handler.postDelayed(new ConfigRetryTask(this, 2), retryDelay);
    }

    /**
     * Example: with 2 stored URLs and loadCount 2, the index wraps to 0, URL 0 is chosen and
     * loadCount becomes 1, so repeated calls cycle through the list.
     */
    public final void sendRequest() {
        String requestUrl;
        // With no stored URLs the request URL is empty, so the check below fails and the bundled
        // config is tried.
        if (PrefStringList.loaded.size() == 0) {
            requestUrl = "";
        } else {
            if (PrefStringList.loadCount >= PrefStringList.loaded.size()) {
                PrefStringList.loadCount = 0;
            }
            requestUrl = PrefStringList.loaded.get(PrefStringList.loadCount);
            PrefStringList.loadCount++;
        }
        // Invalid URLs are skipped by calling again with the next index; past the end of the list
        // the bundled config is tried.
        if (!UrlValidator.isValidUrl(requestUrl)) {
            Logger.log("HttpConfigDataRequest", "retrySendRequest");
            // The recursion is bounded by the list size, because each call advances loadCount and
            // recursion stops once it reaches the size. With URLs bad, bad, good from index 0, the
            // third call sends the good URL and leaves loadCount at 3.
            if (PrefStringList.loadCount < PrefStringList.loaded.size()) {
                sendRequest();
            } else {
                // An invalid last URL lands here, and fallbackToLocalConfig then finds the index
                // at the end of the list.
                fallbackToLocalConfig(this);
            }
            return;
        }
        AnalyticsHolder.tracker.record(TrackingEvent.LOAD_CONFIG);
        Logger.log("HttpConfigDataRequest", "开始请求configdata: " + requestUrl);
        // A millisecond timestamp query makes each request URL differ, and each request carries a
        // fresh random UUID as x-request-id.
        Request request = new Request.Builder()
                .url(requestUrl + "?time=" + System.currentTimeMillis())
                .addHeader("x-request-id", UUID.randomUUID().toString())
                .build();
        // Sent asynchronously on the shared client; ConfigResponseCallback gets the result on an
        // OkHttp thread.
        CLIENT.newCall(request).enqueue(new ConfigResponseCallback(this));
    }
}
