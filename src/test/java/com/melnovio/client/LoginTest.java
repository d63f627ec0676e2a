/*
 * Each login is started from a WebBridge call, which makes the main activity start a sign-in
 * activity for result; the test builds that activity with a token or error preset in its static
 * fields and hands its result back. A success has the page evaluate the callback script with a
 * type number and the token, while a LINE failure only writes lines under LINE_ERROR.
 */
package com.melnovio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import app.bridge.WebBridge;
import app.log.Logger;

/** The page's three logins end in SpeedPackageThirdLoginCallback, or in the log. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // The sign-in activities answer from these statics, so each test clears them, and Logger
        // is on so the log can be checked.
        SignInHubActivity.idToken = null;
        LineAuthenticationActivity.accessToken = LineAuthenticationActivity.error = null;
        FacebookActivity.accessToken = FacebookActivity.error = null;
        Logger.enabled = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Runs the sign-in activity the main activity started and hands its answer back.
    private IntentForResult answer(Class<? extends Activity> login) {
        // Drains the looper first so a start posted by the bridge has happened before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(login.getName(), started.intent.getComponent().getClassName());
        Activity answered = Robolectric.buildActivity(login, started.intent).setup().get();
        // Hands the answered activity's result code and intent back to the main activity, then
        // drains again so the page call runs.
        shadowOf(main).receiveResult(started.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private String pageCall() {
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    /**
     * Builds the expected script, for example type 3 with g-token for the Google login.
     */
    private static String callback(int type, String token) {
        return "javascript:window.SpeedPackageThirdLoginCallback({type:" + type + ",payload:{access_token:'" + token + "'}})";
    }

    @Test
    public void googleLoginGivesThePageTheIdToken() {
        SignInHubActivity.idToken = "g-token";
        new WebBridge(main).googleLogin("client-id");
        answer(SignInHubActivity.class);
        assertEquals(callback(3, "g-token"), pageCall());
    }

    @Test
    public void lineLoginGivesThePageTheAccessToken() {
        LineAuthenticationActivity.accessToken = "l-token";
        new WebBridge(main).lineLogin("1234567");
        // The LINE intent carries the channel id inside its authentication config.
        LineAuthenticationConfig config = answer(LineAuthenticationActivity.class).intent.getParcelableExtra("authentication_config");
        assertEquals("1234567", config.channelId);
        assertEquals(callback(6, "l-token"), pageCall());
    }

    @Test
    public void facebookLoginAsksForEmailAndGivesThePageTheToken() {
        FacebookActivity.accessToken = "f-token";
        new WebBridge(main).facebookLogin();
        // The parcelled login request in the Facebook intent is expected to contain email.
        LoginClient.Request request = answer(FacebookActivity.class).intent
                .getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        assertTrue(request.b.contains("email"));
        assertEquals(callback(2, "f-token"), pageCall());
    }

    @Test
    public void lineCancelErrorAndMissingResultAreLoggedWithoutCallingThePage() {
        // Three failures in turn: no token or error set, logged as a cancel; an error message; and
        // a canceled result with code 10003 and no intent, handled as a LINE result. Their lines
        // are logged in that order and the page is never called.
        new WebBridge(main).lineLogin("1234567");
        answer(LineAuthenticationActivity.class);
        LineAuthenticationActivity.error = "access denied";
        new WebBridge(main).lineLogin("1234567");
        answer(LineAuthenticationActivity.class);
        main.onActivityResult(10003, Activity.RESULT_CANCELED, null);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LINE_ERROR")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("LINE Login Canceled by user.", "Login FAILED!", "access denied",
                "Login FAILED!", "Callback intent is null"), logged);
        assertNull(pageCall());
    }
}
