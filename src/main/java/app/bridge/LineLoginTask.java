/*
 * Runnable for LINE login on the main activity. Mode 0 returns an access token to the page through
 * window.SpeedPackageThirdLoginCallback with type 3. Any other mode builds authentication params
 * for the profile, OpenID Connect and email scopes and a config from the string field. It then
 * starts one-time background initialization and launches LineAuthenticationActivity for result.
 * Failures in that path are only logged.
 */
package app.bridge;

import android.content.Intent;

import androidx.activity.b_2;

import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.melnovio.client.MainActivity;

import java.util.Arrays;
import java.util.concurrent.Executors;

import authconfig.ConfigBuilder;
import authinit.InitGuard;
import authparams.ParamsBuilder;
import authscope.Scope;
import app.log.Logger;

public final class LineLoginTask implements Runnable {
    public final int mode; // 0: pass the access token to the page, otherwise: start LINE login
    public final MainActivity activity;
    /**
     * In mode 0 this is the token sent to the page. In other modes the same field is the value
     * given to ConfigBuilder.
     */
    public final String accessToken;

    public LineLoginTask(MainActivity activity, String accessToken, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                Logger.log("MainActivity", accessToken);
                String script = "javascript:window.SpeedPackageThirdLoginCallback({type:3,payload:{access_token:'"
                        + accessToken + "'}})";
                // WebView methods such as evaluateJavascript must be called on the UI thread, so a
                // mode 0 task has to run there.
                activity.webView.evaluateJavascript(script, new TaggedResultCallback(0, this));
            }
            default -> {
                try {
                    ParamsBuilder params = new ParamsBuilder();
                    params.scopes = Arrays.asList(new Scope[]{
                            Scope.PROFILE,
                            Scope.OPENID_CONNECT,
                            Scope.EMAIL
                    });
                    LineAuthenticationParams auth = new LineAuthenticationParams(params);
                    ConfigBuilder configBuilder = new ConfigBuilder(accessToken);
                    LineAuthenticationConfig config = new LineAuthenticationConfig(configBuilder);
                    // Background initialization is started only once per process.
                    if (!InitGuard.started) {
                        // Because the flag is set before the job is submitted, later runs skip
                        // initialization even while the first run is still working.
                        InitGuard.started = true;
                        // A fresh single-thread executor is created for this one job and is not
                        // kept.
                        Executors.newSingleThreadExecutor()
                                .execute(new b_2(10, activity.getApplicationContext()));
                    }
                    // Touches LineAuthenticationActivity so that its class is initialized.
                    int lineActivityFlag = LineAuthenticationActivity.d;
                    Intent intent = new Intent(activity, LineAuthenticationActivity.class);
                    intent.putExtra("authentication_config", config);
                    intent.putExtra("authentication_params", auth);
                    // The outcome returns to the activity's onActivityResult with request code
                    // 10003.
                    activity.startActivityForResult(intent, 10003);
                } catch (Exception e) {
                    // Any failure while building params or starting the activity is logged under
                    // LINE_ERROR, and no login screen appears.
                    Logger.log("LINE_ERROR", e.getMessage());
                }
            }
        }
    }
}
