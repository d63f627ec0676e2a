// Stand-in for the Facebook SDK's context holder: the application context and app id it was started with.
package sdk;

import android.content.Context;

public final class SdkContext {
    public static volatile Context context;
    public static volatile String appId;

    private SdkContext() {
    }

    public static Context applicationContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
