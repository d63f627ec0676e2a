// Stand-in for Bugsnag's per-thread date format: the second-precision ISO form in UTC.
package com.bugsnag.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class n_2 extends ThreadLocal<DateFormat> {
    public final int a;

    public n_2(int a) {
        this.a = a;
    }

    @Override
    protected DateFormat initialValue() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
