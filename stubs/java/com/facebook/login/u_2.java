// Stand-in for the Facebook SDK's static login entry: the activity result goes to the login manager without a callback.
package com.facebook.login;

import android.content.Intent;

import app.core.ActivityResultListener;

public final class u_2 implements ActivityResultListener {
    public final v_2 manager;

    public u_2(v_2 manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        manager.c(resultCode, data, null);
    }
}
