package app.cache;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundles by key, least recently used first out once more than limit are held.
 */
public final class BundleCache extends LinkedHashMap<String, Bundle> {
    public final int limit;

    public BundleCache(int limit, int kind) {
        // With access order set to true, a get moves the entry to the end, so the eldest entry is
        // the least recently used.
        super(16, 0.75f, true);
        this.limit = limit;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bundle> eldest) {
        // Checked after each insert. Example: with limit 2, a third put drops the least recently
        // used entry. With limit 0 the cache stays empty.
        return size() > limit;
    }
}
