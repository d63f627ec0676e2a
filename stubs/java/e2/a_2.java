// Stand-in for the Facebook SDK's crash shield: an object whose code threw is skipped afterwards.
package e2;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {
    private static final Set<Object> crashing = Collections.newSetFromMap(new WeakHashMap<>());

    public static synchronized boolean b(Object o) {
        return crashing.contains(o);
    }

    public static synchronized void a(Object o, Throwable e) {
        crashing.add(o);
        Log.w("CrashShield", e);
    }
}
