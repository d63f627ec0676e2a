/*
 * Holds one process-wide PageTracker, created when this class is first loaded.
 */
package analytics;

import tracking.PageTracker;

public final class AnalyticsHolder {
    public static final PageTracker tracker = new PageTracker();
}
