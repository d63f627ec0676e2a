/*
 * Serves as both the Adjust attribution listener and the Facebook login callback. Attribution
 * stores the Adjust device id, which EventCodes uses only when the referrer gave no adid; a login
 * success hands the access token to the page's third-party login callback, and cancel or error is
 * only logged.
 */
package androidx.fragment.app;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.facebook.FacebookCallback;
import com.melnovio.client.MainActivity;

import app.bridge.EventCodes;
import app.bridge.MainActivityTask;
import app.bridge.TaggedResultCallback;
import app.log.Logger;
import i1.p_2;

public final class m_2 implements FacebookCallback, OnAttributionChangedListener {
    public final Object target;

    public m_2(Object target) {
        this.target = target;
    }

    // Adjust attribution listener: target is the AppClient
    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        EventCodes.getInstance().adjustAdidParam = attribution.adid;
    }

    // Facebook login callback: target is the MainActivityTask that started the login
    @Override
    public void onSuccess(String accessToken) {
        MainActivity activity = ((MainActivityTask) target).activity;
        // The token is inlined in single quotes as the payload of login type 2.
        activity.webView.evaluateJavascript("javascript:window.SpeedPackageThirdLoginCallback({type:2,payload:{access_token:'"
                + accessToken + "'}})", new TaggedResultCallback(1, this));
    }

    @Override
    public void onCancel() {
        Logger.info("FACEBOOK_ERROR", "Facebook Login Canceled by user.");
    }

    @Override
    public void onError(p_2 error) {
        Logger.info("FACEBOOK_ERROR", "Login FAILED! " + error.getMessage());
    }
}
