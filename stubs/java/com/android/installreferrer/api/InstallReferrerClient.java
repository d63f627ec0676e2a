// Stand-in for the Play Install Referrer library's InstallReferrerClient: the Play Store service is
// absent, so it answers with the referrer text of the app's "installReferrer" meta-data setting.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The library's getInstallReferrer needs a finished connection and may throw RemoteException; here
 * it can be called at any time, rereads the meta-data on each call and never throws.
 */
public final class InstallReferrerClient {
    public static final int OK = 0;
    public static final int FEATURE_NOT_SUPPORTED = 2;

    private final Context context;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        int code = referrerText() == null ? FEATURE_NOT_SUPPORTED : OK;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(code));
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(referrerText());
    }

    private String referrerText() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("installReferrer");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }
}
