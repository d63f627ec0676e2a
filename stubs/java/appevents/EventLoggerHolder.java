// Stand-in for the Facebook SDK's internal app events logger and its app activation.
package appevents;

import android.content.Context;
import android.util.Log;

public final class EventLoggerHolder {
    public static final Actions actions = new Actions();
    public final EventLogger.Impl impl;

    public EventLoggerHolder(Context context) {
        impl = new EventLogger(context).delegate;
    }

    public static final class Actions {
        public void activate(Context context, String appId) {
            Log.i("AppEvents", "activated " + appId);
        }
    }
}
