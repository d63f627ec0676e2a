// Stand-in for the Facebook SDK's check that an activity handles the "fb<app id>://applinks" scheme.
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import sdk.SdkContext;

public final class SchemeChecker {
    private SchemeChecker() {
    }

    public static boolean hasAutoAppLinkScheme() {
        Context context = SdkContext.applicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb" + SdkContext.appId + "://applinks"));
        intent.setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
