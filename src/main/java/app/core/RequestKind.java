package app.core;

/**
 * Marks a request whose kind is chosen by its creator.
 */
public interface RequestKind {
}
