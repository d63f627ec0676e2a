// Stand-in for Bugsnag's stacktrace: its frames in order.
package com.bugsnag.android;

import java.util.List;

public final class v2_2 {
    public final List<u2_2> a;

    public v2_2(List<u2_2> a) {
        this.a = a;
    }
}
