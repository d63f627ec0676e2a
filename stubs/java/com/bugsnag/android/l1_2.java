// Stand-in for Bugsnag's event store: the configuration its file names are read with.
package com.bugsnag.android;

import config.ConfigHolder;

public final class l1_2 {
    public final ConfigHolder h;

    public l1_2(ConfigHolder h) {
        this.h = h;
    }
}
