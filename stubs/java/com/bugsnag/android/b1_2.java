// Stand-in for Bugsnag's Event: the error and the metadata sections the callbacks add.
package com.bugsnag.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class b1_2 {
    public final Throwable error;
    public final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();

    public b1_2(Throwable error) {
        this.error = error;
    }

    public void a(String section, String key, Object value) {
        Map<String, Object> values = metadata.get(section);
        if (values == null) {
            values = new LinkedHashMap<>();
            metadata.put(section, values);
        }
        // A null value is stored here, while Bugsnag's addMetadata removes the key instead.
        values.put(key, value);
    }
}
