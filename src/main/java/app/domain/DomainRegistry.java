package app.domain;

import java.util.ArrayList;
import java.util.List;

import app.bridge.AppMetadata;
import app.store.CacheStore;

public final class DomainRegistry {
    private static final DomainRegistry INSTANCE = new DomainRegistry();

    /** Domains that answered the check. */
    public final List usableDomains = AppMetadata.domains;
    /** The config's ma_domain list. */
    public final List primaryDomains = new ArrayList();
    /** The config's api_domain list, read by the pointer logs. */
    public final ArrayList apiDomains = CacheStore.getInstance().apiList;

    public static DomainRegistry getInstance() {
        return INSTANCE;
    }
}
