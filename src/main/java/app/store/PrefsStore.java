/*
 * Reads and writes the app's private "speed_package" preferences via the application context;
 * putString saves asynchronously with apply, yet the new value is readable at once.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnovio.client.AppClient;

public final class PrefsStore {
    private PrefsStore() {
    }

    public static SharedPreferences getPrefs() {
        return AppClient.appContext.getSharedPreferences("speed_package", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
