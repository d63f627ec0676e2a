// Stand-in for the Facebook SDK's context holder: answers from i1.v_2, the running application and the manifest's app id.
package sdk;

import android.content.Context;

import i1.v_2;

public final class SdkContext {
    public static final String appId = v_2.b();

    private SdkContext() {
    }

    public static Context applicationContext() {
        return v_2.a();
    }

    public static boolean isInitialized() {
        return applicationContext() != null;
    }
}
