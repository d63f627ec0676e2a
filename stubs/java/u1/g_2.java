// Stand-in for the Facebook SDK's LoginLogger: writes the login events to the Android log.
package u1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class g_2 {
    public final String c; // installed Facebook app version, if any
    public final b b = new b();

    g_2(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        c = version;
    }

    public static final class b {
        public static g_2 a(Context context) {
            return context == null ? null : new g_2(context);
        }

        public void b(String eventName, Bundle parameters) {
            Log.i("LoginLogger", eventName + " " + parameters);
        }
    }
}
