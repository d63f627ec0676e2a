// Stand-in for Bugsnag's root detector: looks for an su binary or a test-keys build.
package com.bugsnag.android;

import android.os.Build;

import java.io.File;

public final class RootDetector {
    public boolean c() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
