/*
 * Gates Android info and debug logging behind two static switches; a message is written when
 * either enabled or temporarilyOpen is true, and a null message prints as "null".
 */
package app.log;

import android.util.Log;

public final class Logger {
    public static boolean enabled = false;
    public static boolean temporarilyOpen = false;

    private Logger() {
    }

    public static void log(String tag, String message) {
        if (enabled || temporarilyOpen) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        if (enabled || temporarilyOpen) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
