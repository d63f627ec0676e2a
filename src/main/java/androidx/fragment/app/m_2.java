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
    public final Object a;

    public m_2(Object a) {
        this.a = a;
    }

    // Adjust attribution listener: a is the AppClient
    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        EventCodes.getInstance().adidParam2 = attribution.adid;
    }

    // Facebook login callback: a is the MainActivityTask that started the login
    @Override
    public void onSuccess(String accessToken) {
        MainActivity activity = ((MainActivityTask) a).activity;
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
