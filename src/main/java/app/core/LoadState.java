/*
 * Four loading states: not loaded, loading, succeeded, and ended in error.
 */
package app.core;

public enum LoadState {
    NOT_LOADED,
    LOADING,
    SUCCESS,
    ERROR
}
