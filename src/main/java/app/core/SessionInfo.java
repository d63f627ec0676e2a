/*
 * Holds session fields for a shared instance; getToken returns the token only while SdkContext is
 * initialized and FeatureGate is enabled, and null otherwise.
 */
package app.core;

import app.sdk.FeatureGate;
import sdk.SdkContext;

public final class SessionInfo {

    public static SessionInfo instance;
    public String token;
    public long expiry;
    public String nickname;
    public String avatarUrl;
    public boolean loggedIn;

    public final String getToken() {
        return (SdkContext.isInitialized() && FeatureGate.isEnabled()) ? this.token : null;
    }
}
