// Stand-in for the Facebook SDK's LoginManager: reads FacebookActivity's answer, logs it and tells the callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;

import java.util.Map;

import i1.p_2;
import u1.g_2;
import u1.g_2.b;

/**
 * Unlike the SDK's LoginManager, which reads a LoginClient.Result from the result intent and logs
 * with its pending request, c reads plain extras from FacebookActivity and logs with a null
 * request.
 */
public final class v_2 {
    public static final String d = "LoginManager";
    private static v_2 instance;

    public static synchronized v_2 a() {
        if (instance == null) {
            instance = new v_2();
        }
        return instance;
    }

    public static void b(Context context, m_2 code, Map<String, String> extras, Exception error,
                         boolean wasLoginActivityTried, LoginClient.Request request) {
        g_2 logger = b.a(context);
        if (logger == null) {
            return;
        }
        Bundle bundle = n1.g_2.b(request == null ? "" : request.e);
        bundle.putString("2_result", code.name());
        if (error != null) {
            bundle.putString("5_error_message", error.getMessage());
        }
        bundle.putString("6_extras", extras == null ? "" : extras.toString());
        bundle.putBoolean("try_login_activity", wasLoginActivityTried);
        logger.b.b("fb_mobile_login_complete", bundle);
    }

    public boolean c(int resultCode, Intent data, FacebookCallback callback) {
        m_2 code;
        String token = null;
        p_2 error = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            code = m_2.CANCEL;
        } else if (data != null && data.getStringExtra("access_token") != null) {
            code = m_2.SUCCESS;
            token = data.getStringExtra("access_token");
            s1.d_2.currentToken = token;
        } else {
            code = m_2.ERROR;
            error = new p_2(data == null ? "Unexpected call to LoginManager.onActivityResult"
                    : String.valueOf(data.getStringExtra("error_message")));
        }
        b(i1.v_2.a(), code, null, error, true, null);
        if (callback != null) {
            switch (code) {
                case SUCCESS -> callback.onSuccess(token);
                case CANCEL -> callback.onCancel();
                default -> callback.onError(error);
            }
        }
        return true;
    }
}
