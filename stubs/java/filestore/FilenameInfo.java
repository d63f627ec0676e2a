// Stand-in for Bugsnag's event file name parser: "<time>_<apiKey>_<uuid>_<suffix>.json".
package filestore;

import java.io.File;

import config.ConfigHolder;

public final class FilenameInfo {
    public final String apiKey;
    public final String suffix;

    private FilenameInfo(String apiKey, String suffix) {
        this.apiKey = apiKey;
        this.suffix = suffix;
    }

    // A name without its four parts takes the configured API key and no suffix.
    public static FilenameInfo fromFile(File file, ConfigHolder config) {
        String[] parts = file.getName().replaceFirst("\\.json$", "").split("_", -1);
        if (parts.length != 4) {
            return new FilenameInfo(config.apiKey, "");
        }
        return new FilenameInfo(parts[1].isEmpty() ? config.apiKey : parts[1], parts[3]);
    }
}
