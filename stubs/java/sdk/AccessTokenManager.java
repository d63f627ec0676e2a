// Stand-in for the Facebook SDK's access token manager: the current token, and the preferences it is cached in.
package sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;

public final class AccessTokenManager {
    public static final Holder f = new Holder();
    public final Cache b = new Cache("com.facebook.AccessTokenManager.SharedPreferences");
    public volatile AccessToken current;

    // The stand-in keeps the token in memory only.
    public void c(AccessToken token, boolean save) {
        current = token;
    }

    public static final class Holder {
        private AccessTokenManager instance;

        public synchronized AccessTokenManager f() {
            if (instance == null) {
                instance = new AccessTokenManager();
            }
            return instance;
        }
    }

    public static final class Cache {
        public final SharedPreferences sharedPreferences;

        public Cache(String name) {
            sharedPreferences = SdkContext.applicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
