/*
 * Turns runtime permission results for request code 65535 into one handlePermissionResult call per
 * permission, and subclasses override that empty hook. Other request codes go only to the
 * superclass.
 */
package app.bridge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class BasePermissionActivity extends Activity {

    @Override
    ///权限处理回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 65535) {
            if (grantResults.length > 0) {
                // Iterates over permissions but reads grantResults at the same index, so it relies
                // on both arrays having equal length.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        handlePermissionResult(permissions[i], true);
                    }
                    // A result that is neither GRANTED nor DENIED produces no call.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        handlePermissionResult(permissions[i], false);
                    }
                }
            } else {
                // An empty result, which the platform delivers when the request is interrupted, is
                // reported as one denial named "Unknown_result".
                handlePermissionResult("Unknown_result", false);
            }
        }
    }
    public void handlePermissionResult(String permissionName, boolean granted) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
