package app.core;

/**
 * Notified when the paired request fails.
 */
public interface ErrorCallback {

    void onError(String message);
}
