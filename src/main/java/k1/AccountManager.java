/*
 * Declared as an AppsFlyer conversion listener, with an empty class body.
 */
package k1;

import com.appsflyer.AppsFlyerConversionListener;

public final class AccountManager implements AppsFlyerConversionListener {
}
