package app.core;

import java.util.HashMap;

import app.cache.BundleCache;

public final class RequestRegistry {

    /**
     * Shared size-limited cache built with arguments 16 and 0; it is also the lock of staticCallbacks.
     */
    public static final BundleCache staticLock = new BundleCache(16, 0);
    public static final HashMap staticCallbacks = new HashMap();
    /**
     * Per-instance map, unlike the two static fields above.
     */
    public final HashMap callbacks = new HashMap();
}
