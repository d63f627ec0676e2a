// Stand-in for the LINE SDK's login activity: answers with what the test or the start sets, never a real account.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineAuthenticationActivity extends Activity {
    public static int d; // logins started in this process
    public static String accessToken; // token to answer with; null answers a cancel
    public static String error; // error to answer with instead

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d++;
        LineAuthenticationConfig config = getIntent().getParcelableExtra("authentication_config");
        LineLoginResult result;
        // Answers at once, with no LINE app or browser login.
        if (config == null || config.channelId == null || config.channelId.isEmpty()) {
            result = LineLoginResult.b("Channel id is missing.");
        } else if (error != null) {
            result = new LineLoginResult(LineLoginResult.Code.AUTHENTICATION_AGENT_ERROR, null, error);
        } else if (accessToken != null) {
            result = new LineLoginResult(LineLoginResult.Code.SUCCESS, accessToken, null);
        } else {
            result = new LineLoginResult(LineLoginResult.Code.CANCEL, null, null);
        }
        setResult(RESULT_OK, new Intent().putExtra("authentication_result", result));
        finish();
    }
}
