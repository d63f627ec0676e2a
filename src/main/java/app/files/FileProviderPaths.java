package app.files;

import java.util.HashMap;

// A FileProvider's authority and its named roots (canonical folders) from its paths file.
public final class FileProviderPaths {
    public final String authority;
    /**
     * Keys are root names; values are stored raw and need a cast to File.
     */
    public final HashMap roots = new HashMap(); // name -> File

    public FileProviderPaths(String authority) {
        this.authority = authority;
    }
}
