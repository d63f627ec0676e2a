package app.core;

/**
 * The error side of a CallbackPair.
 */
public interface ErrorCallback {
}
