/*
 * An empty abstract class with no fields or methods declared here.
 */
package app.core;

public abstract class ModeSwitchMap {
}
