/*
 * Receives evaluateJavascript results. Kind 0 and every other kind cast the value to String into a
 * local and do nothing more, so they behave the same.
 */
package app.bridge;

import android.webkit.ValueCallback;

public final class ResultCallback implements ValueCallback {
        public final int kind;
        public ResultCallback(int kind) {
            this.kind = kind;
        }
        @Override
        public void onReceiveValue(Object value) {
            switch (kind) {
                case 0 -> {
                    String result = (String) value;
                }
                default -> {
                    String result = (String) value;
                }
            }
        }
    }
