// Stand-in for Bugsnag's callback state: the on-error callbacks a, and e counting their changes.
package com.bugsnag.android;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class p_2 {
    public final Set<l2_2> a = new CopyOnWriteArraySet<>();
    public final Changes e = new Changes();

    public static final class Changes {
        public int count;

        public void c() {
            count++;
        }
    }
}
