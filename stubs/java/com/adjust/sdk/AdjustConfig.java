// Stand-in for the Adjust SDK's AdjustConfig: holds the app token, environment, log level and
// attribution listener.
package com.adjust.sdk;

import android.content.Context;

/**
 * Holds the arguments as given, skipping the Adjust SDK's checks on app token and environment.
 */
public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final Context context;
    public final String appToken;
    public final String environment;
    public OnAttributionChangedListener attributionListener;
    public LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
