package app.bridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * AppConfig：当前使用的 API 域名（日志上报）, and the domain maps: domainMap (cached domain to its
 * preference key), urlMap (domain to the config URL that listed it)
 * */
public final class AppConfig {
    /**
     * SimpleCallback blanks this after a failed upload, so the next send moves to another API
     * domain.
     */
    public static String currentDomain;
    public static final AppConfig instance = new AppConfig();
    /**
     * Another name for the same object as instance, not a second config.
     */
    public static final AppConfig urlHolder = instance;

    public final Map domainMap = Collections.synchronizedMap(new HashMap());
    public final Map urlMap = Collections.synchronizedMap(new HashMap());
}
