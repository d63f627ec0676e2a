// Stand-in for the LINE SDK's LineAuthenticationConfig.Builder: the channel id.
package authconfig;

public final class ConfigBuilder {
    public final String channelId;

    public ConfigBuilder(String channelId) {
        this.channelId = channelId;
    }
}
