// Stand-in for the Sensors Analytics SDK's SAConfigOptions: the server URL and auto-track event types.
package com.sensorsdata.analytics.android.sdk;

public final class SAConfigOptions {
    public final String serverUrl;
    public int autoTrackEventType;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }
}
