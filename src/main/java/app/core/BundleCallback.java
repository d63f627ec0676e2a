/*
 * Callback with one method that receives a Bundle together with a FacebookException.
 */
package app.core;

import android.os.Bundle;

import app.sdk.FacebookException;

public interface BundleCallback {

    void onBundle(Bundle bundle, FacebookException exception);
}
