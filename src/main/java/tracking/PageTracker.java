/*
 * Records the current page-loading stage and its progress. Each record logs them and, when a
 * listener is set, posts a ProgressUpdater with the listener's label view and the progress to that
 * activity's UI thread.
 */
package tracking;

import android.app.Activity;
import android.widget.TextView;

import app.bridge.ProgressUpdater;
import app.log.Logger;
import core.TrackingEvent;
import helper.SettingsManager;

public final class PageTracker {
    public volatile TrackingEvent currentEvent = TrackingEvent.START;
    public volatile int progress;
    public volatile SettingsManager listener; // kind 15: second is the MainActivity, first the progress label

    public void record(TrackingEvent event) {
        currentEvent = event;
        Logger.log("PageTracker", event.name() + " " + progress);
        // The volatile field is read once, so a listener cleared between the null check and its
        // use cannot cause a NullPointerException.
        SettingsManager listener = this.listener;
        if (listener != null) {
            ((Activity) listener.second).runOnUiThread(new ProgressUpdater((TextView) listener.first, progress));
        }
    }
}
