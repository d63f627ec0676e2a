/*
 * Page-loading stages, each with a readable label; PageTracker logs the constant's name instead.
 */
package core;

public enum TrackingEvent {
    START("start"),
    LOAD_CONFIG("load config"),
    LOAD_URL("load url"),
    INVALIDED_LOAD_URL("invalid url"),
    PAGE_START("page start"),
    PAGE_SSL_ERROR("page ssl error"),
    PAGE_ERROR("page error"),
    PAGE_FINISH("page finish");

    public final String label;

    TrackingEvent(String label) {
        this.label = label;
    }
}
