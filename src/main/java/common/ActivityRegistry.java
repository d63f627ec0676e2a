/*
 * Exposes the shared DomainChecker instance under a second static name.
 */
package common;

public final class ActivityRegistry {
    public static final DomainChecker domainChecker = DomainChecker.instance;
}
