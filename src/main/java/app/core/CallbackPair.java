/*
 * Pairs a BooleanCallback with an ErrorCallback, both set at construction and neither checked for
 * null.
 */
package app.core;

public final class CallbackPair {
    public final BooleanCallback callback;
    public final ErrorCallback errorCallback;

    public CallbackPair(BooleanCallback success, ErrorCallback error) {
        this.callback = success;
        this.errorCallback = error;
    }
}
