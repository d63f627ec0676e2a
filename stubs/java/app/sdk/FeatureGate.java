// Stand-in for the Facebook SDK's feature switch; the feature is on unless a test or the start turns it off.
package app.sdk;

public final class FeatureGate {
    public static volatile boolean enabled = true;

    private FeatureGate() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
