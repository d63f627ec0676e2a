// Stand-in for Bugsnag's Configuration: the settings read from the manifest, held in impl.
package c3;

import com.bugsnag.android.v_2;

public final class Configuration {
    public final v_2 impl;

    public Configuration(String apiKey) {
        impl = new v_2(apiKey);
    }
}
