// Stand-in for Google Play services' GoogleSignIn: the sign-in intent and the account read back from its result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /**
     * Play services has no such static method; there the intent comes from a GoogleSignInClient.
     */
    public static Intent getSignInIntent(Context context, String serverClientId) {
        return new Intent(context, SignInHubActivity.class).putExtra("serverClientId", serverClientId);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(8));
        }
        String idToken = data.getStringExtra("idToken");
        if (idToken == null) {
            return new Task<>(null, new ApiException(data.getIntExtra("status", 12501)));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("email"), idToken), null);
    }
}
