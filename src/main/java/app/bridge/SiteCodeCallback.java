/*
 * Implements l2_2 with a stored site code. Its a method passes "user", "siteCode" and that code to
 * the event's a method, then returns true.
 */
package app.bridge;

import com.bugsnag.android.b1_2;
import com.bugsnag.android.l2_2;

public final class SiteCodeCallback implements l2_2 {
    public final String siteCode;

    public SiteCodeCallback(String siteCode) {
        this.siteCode = siteCode;
    }

    @Override
    public boolean a(b1_2 event) {
        event.a("user","siteCode",siteCode);
        return true;
    }
}
