// Stand-in for the Facebook SDK's LoginConfiguration: permissions plus openid, a nonce and a PKCE code verifier.
package com.facebook.login;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class o_2 {
    public final Set<String> a;
    public final String b; // nonce
    public final String c; // code verifier

    public o_2(List<String> permissions) {
        a = new HashSet<>(permissions);
        a.add("openid");
        b = UUID.randomUUID().toString();
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        c = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
