package l1;

/**
 * A static holder. Its value lasts for the process and starts at zero.
 */
public final class AppsFlyerSettings {
    /** The appsFlyerLogType setting. */
    public static int logType;
}
