// Stand-in for the Facebook SDK's app events logger: events go to the device log, nothing is sent.
package appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class EventLogger {
    public final Impl delegate;

    public EventLogger(Context context) {
        delegate = new Impl();
    }

    public static final class Impl {
        public void logEvent(String name, Bundle parameters) {
            Log.i("AppEvents", name + " " + parameters);
        }
    }
}
