/*
 * Runnable whose kind selects one job: 15 checks for an ANR through the ActivityManager, 17
 * reparses the saved tracking parameters into EventCodes, and any other kind does nothing.
 */
package com.appsflyer.internal;

import android.app.ActivityManager;
import android.content.Context;

import com.melnovio.client.AppClient;

import anr.AnrMonitor;
import app.bridge.EventCodes;

public final class l_2 implements Runnable {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // AnrMonitor.reporter, run periodically on AnrMonitor.executor
            case 15:
                AnrMonitor.checkForAnr((ActivityManager) AppClient.appContext.getSystemService(Context.ACTIVITY_SERVICE));
                break;
            // AppClient start: tracking parameters saved by an earlier launch
            case 17:
                EventCodes.getInstance().refresh();
                break;
            default:
                break;
        }
    }
}
