/*
 * Provides one OkHttpClient shared by every subclass, with 10 s connect and 20 s read timeouts and
 * retry on connection failure.
 */
package app.netconfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build();
}
