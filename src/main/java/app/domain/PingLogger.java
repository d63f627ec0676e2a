package app.domain;

import java.util.List;

import app.bridge.AppConfig;
import app.log.Logger;

/**
 * Notes which config URL listed each domain; the page config reads it back as currentOssUrl.
 */
public final class PingLogger {
    public static final PingLogger instance = new PingLogger();

    /**
     * A domain listed by several config URLs keeps the last URL recorded for it.
     */
    public void record(String sourceUrl, List<String> domains) {
        for (String domain : domains) {
            AppConfig.urlHolder.urlMap.put(domain, sourceUrl);
        }
        Logger.log("PingLogger", sourceUrl + " -> " + domains);
    }
}
