// Stand-in for the Facebook SDK's profile fetch: there is no Graph API here, so the current profile stays as it is.
package sdk;

public final class SdkActions {
    private SdkActions() {
    }

    public static void fetchProfile() {
    }
}
