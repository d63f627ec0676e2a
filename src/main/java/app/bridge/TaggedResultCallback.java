/*
 * Receives evaluateJavascript results and also stores an owner; LineLoginTask passes itself as the
 * owner. Each kind casts the value to String into a local and does nothing more.
 */
package app.bridge;

import android.webkit.ValueCallback;

public final class TaggedResultCallback implements ValueCallback {
        public final int kind;
        public final Object owner;
        public TaggedResultCallback(int kind, Object owner) {
            this.kind = kind;
            this.owner = owner;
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
