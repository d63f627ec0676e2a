// Stand-in for the Facebook SDK's FacebookActivity: answers the login request with what the test or the start sets, never a real account.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginClient;

public class FacebookActivity extends Activity {
    public static String accessToken; // token to answer with; null answers a cancel
    public static String error; // error to answer with instead

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("com.facebook.LoginFragment:Request");
        if (extras != null) {
            extras.setClassLoader(LoginClient.Request.class.getClassLoader());
        }
        LoginClient.Request request = extras == null ? null : extras.getParcelable("request");
        Intent data = new Intent();
        if (request == null || error != null) {
            data.putExtra("error_message", request == null ? "Login request is missing" : error);
        } else if (accessToken != null) {
            data.putExtra("access_token", accessToken);
            data.putExtra("granted_permissions", String.join(",", request.b));
        } else {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
