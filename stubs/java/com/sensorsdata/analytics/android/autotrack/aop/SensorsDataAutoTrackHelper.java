// Stand-in for the Sensors Analytics SDK's SensorsDataAutoTrackHelper: counts tracked clicks.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

public final class SensorsDataAutoTrackHelper {
    public static int clicks;

    /**
     * Only counts; the view is ignored.
     */
    public static void trackViewOnClick(View view) {
        clicks++;
    }
}
