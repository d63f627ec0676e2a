// Stand-in for Google Play services' Task: a finished result or the exception that stopped it.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public <X extends Exception> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        // Real tasks throw RuntimeExecutionException here.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
