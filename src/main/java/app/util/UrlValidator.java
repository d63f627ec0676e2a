/*
 * Checks URL text: valid means non-empty and parseable by OkHttp, which requires an http or https
 * scheme.
 */
package app.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;

public final class UrlValidator {
    /**
     * The config text is plain JSON, so it is returned as it is.
     */
    public static String decode(String text) {
        return text;
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && HttpUrl.parse(url) != null;
    }

    public static boolean isValid(String url) {
        return isValidUrl(url);
    }

    public static boolean isInvalid(String url) {
        return !isValidUrl(url);
    }

    public static boolean isIpAddress(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        String host = parsed == null ? url : parsed.host();
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":");
    }
}
