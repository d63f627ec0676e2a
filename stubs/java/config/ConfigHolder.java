// Stand-in for Bugsnag's immutable configuration; the callers only pass it along.
package config;

public final class ConfigHolder {
}
