/*
 * Static login settings: a fixed one-entry permission list ("email") and a shared callbackManager
 * slot.
 */
package app.bridge;

import java.util.Arrays;
import java.util.List;

import app.core.RequestRegistry;

/**
 * FacebookLoginConfig：登录配置（申请的权限列表）
 * */
public abstract class FacebookLoginConfig {
    public static final List<String> permissions = Arrays.asList("email");

    public static RequestRegistry callbackManager;

}
