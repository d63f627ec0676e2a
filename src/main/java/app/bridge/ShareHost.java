/*
 * Carries the Activity a ShareRequest needs, passed with it from WebBridge.share.
 */
package app.bridge;

import android.app.Activity;

public final class ShareHost {
    public final Activity activity;

    public ShareHost(Activity activity) {
        this.activity = activity;
    }
}
