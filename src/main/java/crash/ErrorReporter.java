package crash;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;

public final class ErrorReporter {
    /**
     * A concurrent set, so any thread can check and disable without locking.
     */
    private static final Set<Class<?>> disabled = ConcurrentHashMap.newKeySet();

    private ErrorReporter() {
    }

    public static boolean isDisabled(Class<?> owner) {
        return disabled.contains(owner);
    }

    // A class whose guarded code threw is switched off, so it does not fail again on every pass.
    public static void handle(Class<?> owner, Throwable t) {
        // Nothing here removes an entry, so a class stays disabled for the rest of the process.
        disabled.add(owner);
        Logger.log("ErrorReporter", owner.getSimpleName() + " disabled: " + t);
    }
}
