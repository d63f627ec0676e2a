// Stand-in for Bugsnag's manifest config loader: builds the configuration from the app's meta-data.
package t3;

import android.os.Bundle;

import c3.Configuration;

public final class BugsnagConfigReader {
    private BugsnagConfigReader() {
    }

    public static Configuration load(Bundle metaData) {
        String apiKey = metaData == null ? null : metaData.getString("com.bugsnag.android.API_KEY");
        if (apiKey == null) {
            throw new IllegalArgumentException("The manifest sets no com.bugsnag.android.API_KEY");
        }
        return new Configuration(apiKey);
    }
}
