// Stand-in for Bugsnag's JsonStream: a JSON writer over the given writer.
package com.bugsnag.android;

import android.util.JsonWriter;

import java.io.Writer;

public final class u1_2 {
    public final JsonWriter a;

    public u1_2(Writer writer) {
        a = new JsonWriter(writer);
    }
}
