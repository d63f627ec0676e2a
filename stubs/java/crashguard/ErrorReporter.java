// Stand-in for the Facebook SDK's crash shield: an owner (class or object) whose code threw is skipped afterwards.
package crashguard;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ErrorReporter {
    private static final Set<Object> blocked = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ErrorReporter() {
    }

    public static boolean isBlocked(Object owner) {
        return blocked.contains(owner);
    }

    public static void handleThrowable(Object owner, Throwable t) {
        blocked.add(owner);
        Log.w("CrashShield", t);
    }
}
