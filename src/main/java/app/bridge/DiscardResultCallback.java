/*
 * Receives evaluateJavascript results. Kind chooses a branch, but every branch only casts the
 * value to String into a local, so all kinds behave the same.
 */
package app.bridge;

import android.webkit.ValueCallback;

public final class DiscardResultCallback implements ValueCallback {
        public final int kind;
        public DiscardResultCallback(int kind) {
            this.kind = kind;
        }
        @Override
        public void onReceiveValue(Object value) {
            switch (kind) {
                case 0 -> {
                    String result = (String) value;
                }
                case 1 -> {
                    String result = (String) value;
                }
                default -> {
                    String result = (String) value;
                }
            }
        }
    }
