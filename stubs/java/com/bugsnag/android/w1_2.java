// Stand-in for Bugsnag's last-run info: consecutive launch crashes, crashed, crashed during launch.
package com.bugsnag.android;

public final class w1_2 {
    public final int a;
    public final boolean b;
    public final boolean c;

    public w1_2(int a, boolean b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
