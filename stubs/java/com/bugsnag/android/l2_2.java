// Stand-in for Bugsnag's OnErrorCallback: returning false drops the report.
package com.bugsnag.android;

public interface l2_2 {
    boolean a(b1_2 event);
}
