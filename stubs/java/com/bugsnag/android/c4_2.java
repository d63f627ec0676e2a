// Stand-in for Bugsnag's user store: the configuration, device id, internal device id and logger.
package com.bugsnag.android;

import config.ConfigHolder;

public final class c4_2 {
    public final ConfigHolder a;
    public final Object b;
    public final Object c;
    public final a2_2 d;

    public c4_2(ConfigHolder a, Object b, Object c, a2_2 d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
