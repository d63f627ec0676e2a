/*
 * Exposes one static ConcurrentHashMap shared by every user of the class.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
