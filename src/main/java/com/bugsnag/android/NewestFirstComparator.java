/*
 * Orders objects by kind; for kind 2 they are AnrReports sorted by descending timestamp, and any
 * other kind treats all pairs as equal.
 */
package com.bugsnag.android;

import java.util.Comparator;

import report.AnrReport;

public final class NewestFirstComparator implements Comparator<Object> {
    public final int kind;

    public NewestFirstComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            // ANR reports, newest first
            case 2:
                return Long.compare(((AnrReport) o2).timestamp, ((AnrReport) o1).timestamp);
            default:
                return 0;
        }
    }
}
