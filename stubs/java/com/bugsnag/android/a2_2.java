// Stand-in for Bugsnag's internal logger: d() logs a warning with its cause.
package com.bugsnag.android;

import android.util.Log;

public class a2_2 {
    public void d(String message, Throwable cause) {
        Log.w("Bugsnag", message, cause);
    }
}
