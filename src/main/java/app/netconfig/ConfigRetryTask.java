/*
 * A Runnable that ConfigDataRequest posts to its handler; mode 0 resends the config request, and
 * every other mode rechecks readiness.
 */
package app.netconfig;

import android.text.TextUtils;

import app.bridge.AppMetadata;

import app.log.Logger;

public final class ConfigRetryTask implements Runnable {
    public final int mode;
    public final ConfigDataRequest target;

    public ConfigRetryTask(ConfigDataRequest request, int mode) {
        this.mode = mode;
        this.target = request;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Logger.log("HttpConfigDataRequest", "retrySendRequest");
                target.sendRequest();
                return;
            // Mode 1 and any other value behave alike: they reschedule through scheduleRetry while
            // there are no domains or no channel, and otherwise end the retry loop.
            case 1:
                // AppMetadata.domains is the list that DomainRegistry holds as its usable domains.
                if (AppMetadata.domains.isEmpty()
                        || TextUtils.isEmpty(AppMetadata.channel)) {
                    target.scheduleRetry();
                    return;
                }
                return;
            default:
                if (AppMetadata.domains.isEmpty()
                        || TextUtils.isEmpty(AppMetadata.channel)) {
                    target.scheduleRetry();
                    return;
                }
                return;
        }
    }
}
