// Stand-in for the Facebook SDK's access token: the token text and its expiry time in ms.
package com.facebook;

public final class AccessToken {
    public final String token;
    public final long expires;

    public AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }
}
