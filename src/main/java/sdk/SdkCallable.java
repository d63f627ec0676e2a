package sdk;

/**
 * A task run once on the SDK executor.
 */
public interface SdkCallable {
    /**
     * May throw. The caller casts the result.
     */
    Object call() throws Exception;
}
