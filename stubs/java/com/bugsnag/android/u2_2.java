// Stand-in for Bugsnag's stack frame, built from a frame map.
package com.bugsnag.android;

import java.util.Map;

public final class u2_2 {
    public final Map<String, Object> a;

    public u2_2(Map<String, Object> a) {
        this.a = a;
    }
}
