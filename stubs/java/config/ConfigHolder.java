// Stand-in for Bugsnag's immutable configuration: the API key of the reports.
package config;

public final class ConfigHolder {
    public final String apiKey;

    public ConfigHolder(String apiKey) {
        this.apiKey = apiKey;
    }
}
