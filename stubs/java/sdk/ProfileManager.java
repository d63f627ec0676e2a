// Stand-in for the Facebook SDK's profile manager: the current profile, and the preferences it is cached in.
package sdk;

import com.facebook.Profile;

public final class ProfileManager {
    public static final Holder d = new Holder();
    public final AccessTokenManager.Cache b = new AccessTokenManager.Cache("com.facebook.ProfileManager.SharedPreferences");
    public volatile Profile c;

    /**
     * Ignores save; nothing reaches the preferences.
     */
    public void a(Profile profile, boolean save) {
        c = profile;
    }

    public static final class Holder {
        private ProfileManager instance;

        public synchronized ProfileManager v() {
            if (instance == null) {
                instance = new ProfileManager();
            }
            return instance;
        }
    }
}
