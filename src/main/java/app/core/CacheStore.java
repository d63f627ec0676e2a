/*
 * Holds three maps handed to the constructor, each kept under a field with a different name, plus
 * a static instance slot and a shared BundleCache.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import app.cache.BundleCache;

public final class CacheStore {
    public static CacheStore instance;
    public static final BundleCache sizeLimiter = new BundleCache(20, 0);
    public final Map byKey;
    public final Map byName;
    public final Map byUrl;

    public CacheStore(HashMap urls, HashMap keys, HashMap services, String configJson, String token, String sign) {
        this.byKey = urls;
        this.byName = keys;
        this.byUrl = services;
    }
}
