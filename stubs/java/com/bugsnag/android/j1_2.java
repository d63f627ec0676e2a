// Stand-in for Bugsnag's task wrapper: runs the SDK task, then counts down the holder's latch.
package com.bugsnag.android;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import helper.SettingsManager;
import sdk.SdkCallable;

public final class j1_2 implements Callable<Object> {
    public final int a;
    public final SettingsManager b;
    public final SdkCallable c;

    public j1_2(int a, SettingsManager b, SdkCallable c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public Object call() throws Exception {
        try {
            return c.call();
        } finally {
            ((CountDownLatch) b.second).countDown();
        }
    }
}
