// Stand-in for the EngageLab SDK's MTCorePrivatesApi: no push server, so no registration id.
package com.engagelab.privates.core.api;

import android.content.Context;

public final class MTCorePrivatesApi {
    public static boolean debugMode;

    public static void configDebugMode(Context context, boolean enabled) {
        debugMode = enabled;
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
