/*
 * UI-thread runnable that shows the tracker's current event label followed by the load percentage.
 */
package app.bridge;

import android.widget.TextView;

import analytics.AnalyticsHolder;

public final class ProgressUpdater implements Runnable {
        public final TextView progressView;
        public final int progress;
        public ProgressUpdater(TextView progressView, int progress) {
            this.progressView = progressView;
            this.progress = progress;
        }
        @Override
        public void run() {
            // The label is read when the runnable runs, but progress is the value captured at
            // creation. For example, label "Loading" and 42 give "Loading 42%".
            progressView.setText(AnalyticsHolder.tracker.currentEvent.label + " " + progress + "%");
        }
    }
