// Stand-in for the Facebook SDK's auto app link feature: whether its event is logged.
package sdk;

public final class AutoAppLink {
    public static volatile boolean eventLogging = true;

    private AutoAppLink() {
    }

    public static boolean isEventLoggingEnabled() {
        return eventLogging;
    }
}
