// Stand-in for Bugsnag's Client: catches uncaught exceptions, runs the on-error callbacks and
// keeps each report as a JSON file under the app's files dir (bugsnag-errors/); nothing is sent.
package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import c3.Configuration;

/**
 * A callback that throws here escapes uncaughtException, so no report is stored and the previous
 * handler is not called; Bugsnag instead logs an exception thrown by an on-error callback and goes
 * on.
 */
public final class s_2 implements Thread.UncaughtExceptionHandler {
    public final Warnings q = new Warnings();
    public final File dir;
    private final v_2 config;
    private final Thread.UncaughtExceptionHandler previous;

    public s_2(Context context, Configuration configuration) {
        config = configuration.impl;
        dir = new File(context.getFilesDir(), "bugsnag-errors");
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        b1_2 event = new b1_2(throwable);
        boolean keep = true;
        for (l2_2 callback : config.c.a) {
            keep = keep && callback.a(event);
        }
        if (keep) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"))) {
                JSONObject report = new JSONObject()
                        .put("apiKey", config.apiKey)
                        .put("errorClass", throwable.getClass().getName())
                        .put("message", throwable.getMessage())
                        .put("thread", thread.getName())
                        .put("stacktrace", Log.getStackTraceString(throwable))
                        .put("metaData", new JSONObject(event.metadata));
                out.write(report.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w("Bugsnag", "Could not store the report", e);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }

    public static final class Warnings {
        public void g(String message) {
            Log.w("Bugsnag", message);
        }
    }
}
