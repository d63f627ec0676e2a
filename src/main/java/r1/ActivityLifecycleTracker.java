/*
 * Once registered as application lifecycle callbacks, it turns the resume and pause of each
 * non-MainActivity activity into Adjust.onResume and Adjust.onPause. The other five callbacks do
 * nothing.
 */
package r1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.melnovio.client.MainActivity;

/**
 * Keeps Adjust's session state for the activities that don't report it themselves (MainActivity does).
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        // instanceof also excludes subclasses of MainActivity.
        if (!(activity instanceof MainActivity)) Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Uses the same test as the resume, so Adjust gets matching resume and pause calls for the
        // same activities.
        if (!(activity instanceof MainActivity)) Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
