package app.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * items: checked, usable page domains waiting to be loaded; apiList: API domains for the pointer
 * logs, taken from the front as they fail.
 */
public final class CacheStore {
    private static CacheStore instance;

    /**
     * Copy-on-write lets readers iterate while a check adds a domain.
     */
    public final List items = new CopyOnWriteArrayList();
    public final ArrayList apiList = new ArrayList();

    /**
     * Lazily created; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }
}
