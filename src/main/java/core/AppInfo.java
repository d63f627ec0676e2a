/*
 * Reads the app's versionName through AppClient.appContext, and builds a device label from the
 * manufacturer and the model joined by one space.
 */
package core;

import android.content.Context;
import android.os.Build;

import com.melnovio.client.AppClient;

public final class AppInfo {
    public static String pushId = "";

    public static String getVersion() {
        try {
            Context context = AppClient.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
