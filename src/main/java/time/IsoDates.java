package time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class IsoDates {
    private IsoDates() {
    }

    /**
     * Parses the full ISO 8601 form with milliseconds and zone, e.g. "2024-01-02T03:04:05.678Z";
     * anything else throws IllegalArgumentException.
     */
    public static Date parse(String text) {
        // A new format on every call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        // Strict mode rejects out-of-range fields, such as month 13.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // Checking the end position makes trailing text after the zone fail instead of being
        // ignored.
        if (date == null || position.getIndex() != text.length()) {
            throw new IllegalArgumentException("not an ISO 8601 date: " + text);
        }
        return date;
    }
}
