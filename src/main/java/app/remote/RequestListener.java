/*
 * Listener whose two callbacks both default to doing nothing.
 */
package app.remote;

public interface RequestListener {
    default void onResult(String result, boolean success) {
    }

    default void onFileName(String name) {
    }
}
