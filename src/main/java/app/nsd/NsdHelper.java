/*
 * Logs a failed service registration with its callback tag, and does nothing more.
 */
package app.nsd;

import app.log.Logger;

public final class NsdHelper {
    private NsdHelper() {
    }

    public static void handleFailure(String callbackTag) {
        Logger.info("NsdHelper", "service registration failed: " + callbackTag);
    }
}
