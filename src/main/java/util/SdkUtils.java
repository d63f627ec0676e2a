package util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melnovio.client.AppClient;

public final class SdkUtils {
    private SdkUtils() {
    }

    // Optional uploads are held back while the user has Data Saver on for this app.
    public static boolean isRestricted() {
        // Needs AppClient.appContext to be set.
        ConnectivityManager manager = (ConnectivityManager) AppClient.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the enabled status holds uploads back. Whitelisted or disabled lets them through.
        return manager != null
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
