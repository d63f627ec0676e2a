// Stand-in for the Facebook SDK's token helpers: a token from its cached JSON, and whether the current one is live.
package auth;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.AccessTokenManager;

public final class TokenSupport {
    private TokenSupport() {
    }

    public static AccessToken fromJson(JSONObject json) throws JSONException {
        return new AccessToken(json.getString("token"), json.getLong("expires_at"));
    }

    public static boolean isCurrentTokenActive() {
        AccessToken token = AccessTokenManager.f.f().current;
        return token != null && token.expires > System.currentTimeMillis();
    }
}
