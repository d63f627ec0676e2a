// Stand-in for Bugsnag's internal configuration: the API key and the callback state c.
package com.bugsnag.android;

public final class v_2 {
    public final String apiKey;
    public final p_2 c = new p_2();

    public v_2(String apiKey) {
        this.apiKey = apiKey;
    }
}
