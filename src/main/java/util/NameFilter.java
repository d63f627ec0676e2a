/*
 * A FilenameFilter whose accepted names depend on kind; any unknown kind rejects every name.
 */
package util;

import java.io.File;
import java.io.FilenameFilter;

public final class NameFilter implements FilenameFilter {
    public final int kind;

    public NameFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        switch (kind) {
            // ANR reports saved by report.AnrReport
            case 3:
                // matches needs the whole name to fit: anr_log_42.json passes, but
                // anr_log_42.json.tmp and anr_log_.json do not.
                return name.matches("anr_log_[0-9]+\\.json");
            default:
                return false;
        }
    }
}
