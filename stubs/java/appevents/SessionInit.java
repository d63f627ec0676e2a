// Stand-in for the Facebook SDK's event queue flush: nothing is queued here, so a flush only logs its reason.
package appevents;

import android.util.Log;

public final class SessionInit {
    private SessionInit() {
    }

    public static void flush(EventMode mode) {
        Log.i("AppEvents", "flush " + mode);
    }
}
