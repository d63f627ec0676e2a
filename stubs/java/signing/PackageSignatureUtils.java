// Stand-in for the Facebook SDK's signature reader: the first signing certificate of the package, or null.
package signing;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import sdk.SdkContext;

public final class PackageSignatureUtils {
    private PackageSignatureUtils() {
    }

    public static byte[] readSignature(ApplicationInfo info) throws PackageManager.NameNotFoundException {
        Signature[] signatures = SdkContext.applicationContext().getPackageManager()
                .getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES).signatures;
        return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
    }
}
