package events;

import helper.SettingsManager;

/**
 * HandlerType answers every bridge message through this shared manager.
 */
public final class EventRouter {
    // kind 16: first maps a message type to its HandlerType, second is the page's WebView
    public static final SettingsManager manager = new SettingsManager(16);
}
