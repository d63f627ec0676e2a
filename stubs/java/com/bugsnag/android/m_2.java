// Stand-in for Bugsnag's static entry point: the start lock a and the one client b.
package com.bugsnag.android;

public final class m_2 {
    public static final Object a = new Object();
    public static s_2 b;

    private m_2() {
    }

    /**
     * Gives null before a client is set, unlike Bugsnag.getClient, which throws.
     */
    public static s_2 a() {
        return b;
    }
}
