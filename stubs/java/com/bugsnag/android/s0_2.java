// Stand-in for Bugsnag's JSON loader function: reads one streamable from a JsonReader.
package com.bugsnag.android;

import android.util.JsonReader;

public interface s0_2 {
    t1_2 invoke(JsonReader reader);
}
