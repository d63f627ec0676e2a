// Stand-in for the Facebook SDK's PKCE helper: the S256 code challenge of a code verifier.
package u1;

import android.util.Base64;

import java.security.MessageDigest;

import i1.p_2;

public final class f_2 {
    public static String j(String codeVerifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes("US-ASCII"));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new p_2(String.valueOf(e.getMessage()));
        }
    }
}
