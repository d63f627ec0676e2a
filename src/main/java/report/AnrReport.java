/*
 * Holds one ANR report as reason, callstack and timestamp, and moves it between memory and a JSON
 * file in ReportStore's folder. A new report takes the current time and the name
 * anr_log_<millis>.json, which matches NameFilter kind 3. The file constructor reads such a file
 * back, and save writes toString's JSON under fileName.
 */
package report;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import instrument.ReportStore;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class AnrReport {
    public final String fileName;
    public final long timestamp;
    private final String reason;
    private final String callstack;

    public AnrReport(String reason, String callstack) {
        this.reason = reason;
        this.callstack = callstack;
        timestamp = System.currentTimeMillis();
        // The file name carries the same millis as the timestamp field.
        fileName = "anr_log_" + timestamp + ".json";
    }

    // A file that can't be read or parsed gives a report that is not valid.
    public AnrReport(File file) {
        fileName = file.getName();
        JSONObject json;
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            json = new JSONObject(source.readUtf8());
        } catch (Exception e) {
            json = new JSONObject();
        }
        reason = json.optString("reason", null);
        callstack = json.optString("callstack", null);
        timestamp = json.optLong("timestamp", 0L);
    }

    public boolean isValid() {
        // A readable report with a zero timestamp is still invalid, for example
        // {"callstack":"[]","timestamp":0}.
        return callstack != null && timestamp > 0;
    }

    public void save() {
        File dir = ReportStore.getReportDir();
        // With no folder, the report is not saved, and nothing is logged.
        if (dir == null) {
            return;
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, fileName)))) {
            sink.writeUtf8(toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        try {
            // A null reason or callstack is left out of the JSON, because put with a null value
            // stores nothing.
            return new JSONObject().put("reason", reason).put("callstack", callstack)
                    .put("timestamp", timestamp).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
