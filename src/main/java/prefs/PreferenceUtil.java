/*
 * Reads one string from the private speed_package preferences, or null when the key is absent.
 */
package prefs;

import android.content.Context;

public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    // Same preference file as app.store.PrefsStore.
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("speed_package", Context.MODE_PRIVATE).getString(key, null);
    }
}
