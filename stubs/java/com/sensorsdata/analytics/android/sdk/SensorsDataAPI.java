// Stand-in for the Sensors Analytics SDK's SensorsDataAPI: keeps the options and super properties;
// nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class SensorsDataAPI {
    private static SensorsDataAPI instance;

    public final SAConfigOptions options;
    public JSONObject superProperties = new JSONObject();

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        if (instance == null) instance = new SensorsDataAPI(options);
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        return instance;
    }

    public void registerSuperProperties(JSONObject properties) {
        // Replaces the set, while the real SDK merges into stored properties.
        superProperties = properties;
    }
}
