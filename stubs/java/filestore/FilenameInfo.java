// Stand-in for Bugsnag's event file name parser: "<time>_<apiKey>_<uuid>_<suffix>.json".
package filestore;

import java.io.File;

import config.ConfigHolder;

public final class FilenameInfo {
    public final String suffix;

    private FilenameInfo(String suffix) {
        this.suffix = suffix;
    }

    // A name without its four parts has no suffix.
    public static FilenameInfo fromFile(File file, ConfigHolder config) {
        String[] parts = file.getName().replaceFirst("\\.json$", "").split("_", -1);
        return new FilenameInfo(parts.length == 4 ? parts[3] : "");
    }
}
