/*
 * An empty abstract class that declares no members of its own.
 */
package app.core;

public abstract class StateMapHolder {
}
