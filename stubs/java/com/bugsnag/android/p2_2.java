// Stand-in for a Bugsnag store built lazily from the configuration and logger.
package com.bugsnag.android;

import config.ConfigHolder;

public final class p2_2 {
    public final ConfigHolder a;
    public final a2_2 b;

    public p2_2(ConfigHolder a, a2_2 b) {
        this.a = a;
        this.b = b;
    }
}
