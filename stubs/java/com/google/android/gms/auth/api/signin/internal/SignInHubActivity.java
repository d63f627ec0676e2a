// Stand-in for Google Play services' sign-in activity: answers with what the test or the start sets, never a real account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static String idToken; // token to answer with; null answers a cancel
    public static String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once; no account chooser is shown.
        if (idToken == null || getIntent().getStringExtra("serverClientId") == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("status", idToken == null ? 12501 : 10));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("idToken", idToken).putExtra("email", email));
        }
        finish();
    }
}
