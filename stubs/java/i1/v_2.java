// Stand-in for the Facebook SDK's FacebookSdk: the application context and the app id from the manifest.
package i1;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class v_2 {
    /**
     * No uninitialized-SDK check, unlike the real one.
     */
    public static Context a() {
        return ActivityThread.currentApplication();
    }

    public static String b() {
        try {
            Context context = a();
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
