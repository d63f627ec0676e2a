// Stand-in for the EngageLab SDK's MTPushPrivatesApi: records that push was initialised.
package com.engagelab.privates.push.api;

import android.content.Context;

public final class MTPushPrivatesApi {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
