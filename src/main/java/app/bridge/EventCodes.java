/*
 * Holds the process-wide tracking parameters: refresh parses the saved install-referrer query text
 * into the UTM, click-id and adid fields, and getTrackingSuffix builds the launch url's query
 * suffix from them and the site code. Both are synchronized on the single instance, so a suffix
 * built during a refresh waits for it to finish. adjustAdidParam is filled from outside and serves
 * only as a fallback adid.
 */
package app.bridge;

import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;
import app.store.PrefsStore;

/**
 * Tracking parameters from the install referrer ("install_referrer" preference) and the
 * attribution ids, appended to the launch url.
 */
public final class EventCodes {
    private static final EventCodes INSTANCE = new EventCodes();

    public String source = "";
    public String medium = "";
    public String campaign = "";
    public String content = "";
    public String term = "";
    public String fbclidParam = "";
    public String clickIdParam = "";
    public String ttclidParam = "";
    public String adidParam = "";
    public String adjustAdidParam = "";

    public static EventCodes getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the saved referrer text, e.g. "utm_source=a&utm_medium=b"; its source is the channel.
     */
    public synchronized void refresh() {
        String referrer = PrefsStore.getPrefs().getString("install_referrer", "");
        // Pairs without '=' or with an empty key are skipped and unknown keys ignored; a key
        // repeated later wins, and absent keys keep their old value, e.g. 'utm_source=a&=x&foo'
        // only sets source to 'a'.
        for (String pair : referrer.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = Uri.decode(pair.substring(eq + 1));
            switch (pair.substring(0, eq)) {
                case "utm_source" -> source = value;
                case "utm_medium" -> medium = value;
                case "utm_campaign" -> campaign = value;
                case "utm_content" -> content = value;
                case "utm_term" -> term = value;
                case "fbclid" -> fbclidParam = value;
                case "click_id" -> clickIdParam = value;
                case "ttclid" -> ttclidParam = value;
                case "adid" -> adidParam = value;
            }
        }
        // An empty source leaves AppMetadata.channel as it was.
        if (!TextUtils.isEmpty(source)) {
            AppMetadata.channel = source;
        }
    }

    public void onTrackingReady() {
        refresh();
        Logger.log("EventCodes", "tracking ready: " + getTrackingSuffix());
    }

    public synchronized String getTrackingSuffix() {
        // The five UTM keys are always present, even when empty, e.g. only source 'a' gives
        // '/?siteCode=' plus the site code, then
        // '&utm_source=a&utm_medium=&utm_campaign=&utm_content=&utm_term='.
        StringBuilder suffix = new StringBuilder("/?siteCode=").append(AppMetadata.getSiteCode())
                .append("&utm_source=").append(Uri.encode(source))
                .append("&utm_medium=").append(Uri.encode(medium))
                .append("&utm_campaign=").append(Uri.encode(campaign))
                .append("&utm_content=").append(Uri.encode(content))
                .append("&utm_term=").append(Uri.encode(term));
        if (!TextUtils.isEmpty(fbclidParam)) suffix.append("&fbclid=").append(Uri.encode(fbclidParam));
        if (!TextUtils.isEmpty(clickIdParam)) suffix.append("&click_id=").append(Uri.encode(clickIdParam));
        if (!TextUtils.isEmpty(ttclidParam)) suffix.append("&ttclid=").append(Uri.encode(ttclidParam));
        String adid = TextUtils.isEmpty(adidParam) ? adjustAdidParam : adidParam;
        if (!TextUtils.isEmpty(adid)) suffix.append("&adid=").append(Uri.encode(adid));
        return suffix.toString();
    }
}
