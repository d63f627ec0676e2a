package b3;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Site codes (without "s") for which the Sensors analytics SDK is started.
 */
public final class SiteCodeChecker {
    public static final SiteCodeChecker instance = new SiteCodeChecker();

    /**
     * Codes compare as exact strings: "105" matches, but "0105" does not.
     */
    public final Set<String> siteCodes = new HashSet<>(Arrays.asList("105", "5001"));
}
