/*
 * Lazily creates one shared cached thread pool whose threads are daemons named sdk-executor.
 * getExecutor is synchronized, so concurrent first calls cannot create two pools.
 */
package sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkCore {
    private static ExecutorService executor;

    private SdkCore() {
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "sdk-executor");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
