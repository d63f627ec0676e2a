// Stand-in for the Facebook SDK's FacebookCallback (the login result is the access token).
package com.facebook;

import i1.p_2;

public interface FacebookCallback {
    void onSuccess(String accessToken);

    void onCancel();

    void onError(p_2 error);
}
