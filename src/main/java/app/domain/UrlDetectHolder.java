/*
 * Holds the single shared UrlDetector that DomainChecker uses for its checks.
 */
package app.domain;

public final class UrlDetectHolder {
    public static final UrlDetector detector = new UrlDetector();
}
