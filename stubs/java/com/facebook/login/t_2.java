// Stand-in for the Facebook SDK's login callback entry: the activity result goes to the login manager and the app's callback.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;

import app.core.ActivityResultListener;

public final class t_2 implements ActivityResultListener {
    public final v_2 manager;
    public final FacebookCallback callback;

    public t_2(v_2 manager, FacebookCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        manager.c(resultCode, data, callback);
    }
}
