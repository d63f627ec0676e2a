/*
 * When the install-referrer service connects, saves the referrer text to preferences and reparses
 * EventCodes from it, so the channel and tracking fields follow the store's referrer.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import app.bridge.EventCodes;
import app.log.Logger;
import app.store.PrefsStore;

/**
 * Saves the install referrer text and fills EventCodes from it.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final Context context;

    public InstallReferrerListener(Context context, Application application) {
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        Logger.log("InstallReferrer", "setup finished: " + responseCode);
        // Any response other than OK ends here after only the log line.
        if (responseCode != InstallReferrerClient.OK) return;
        String referrer = InstallReferrerClient.newBuilder(context).build().getInstallReferrer().getInstallReferrer();
        // An empty or null referrer leaves both the saved preference and EventCodes unchanged.
        if (!TextUtils.isEmpty(referrer)) {
            PrefsStore.putString("install_referrer", referrer);
            EventCodes.getInstance().refresh();
        }
    }
}
