/*
 * Holds a static c_2 reference, which is null until assigned.
 */
package common;

import androidx.recyclerview.widget.c_2;

public final class DownloadRegistry {
    public static c_2 downloadHelper;
}
