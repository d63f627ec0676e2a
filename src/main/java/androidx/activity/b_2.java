package androidx.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import app.bridge.EventCodes;

/**
 * Runs one start-up job chosen by kind; any other kind does nothing.
 */
public final class b_2 implements Runnable {
    public final int kind; // 10: LINE login start-up on a worker thread, 11: channel from the install referrer
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10 -> {
                // The LINE SDK keeps its token encryption salt in its own preferences; made once.
                SharedPreferences prefs = ((Context) target).getSharedPreferences(
                        "com.linecorp.linesdk.sharedpreference.encryptionsalt", Context.MODE_PRIVATE);
                // The salt is written once and then kept, so it stays the same across launches.
                if (!prefs.contains("salt")) {
                    byte[] salt = new byte[16];
                    new SecureRandom().nextBytes(salt);
                    // With NO_WRAP the 16 random bytes become one 24-character line with no line
                    // breaks.
                    prefs.edit().putString("salt", Base64.encodeToString(salt, Base64.NO_WRAP)).apply();
                }
            }
            // Re-reads the saved install referrer, so the channel and UTM values are filled in.
            case 11 -> EventCodes.getInstance().refresh();
            default -> {
            }
        }
    }
}
