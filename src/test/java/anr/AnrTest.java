/*
 * Robolectric tests of the ANR monitor and uploader. A shadow ActivityManager reports this process
 * as not responding while hanging is set. The test thread sleeps so it looks like a frozen main
 * thread. The tests then check how many report files appear in ReportStore's folder, what
 * StandInServer receives at /anr_reports, and which files remain afterwards.
 */
package anr;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.os.Process;

import host.StandInServer;
import instrument.ReportStore;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrTest.HangingShadow.class)
public class AnrTest {
    /**
     * volatile, so a change made by the test thread is seen by whichever thread queries the
     * shadow.
     */
    static volatile boolean hanging;

    @Implements(ActivityManager.class)
    public static class HangingShadow extends ShadowActivityManager {
        @Implementation
        protected List<ProcessErrorStateInfo> getProcessesInErrorState() {
            // Returns null when no process is in an error state.
            if (!hanging) return null;
            // Only the third entry is both NOT_RESPONDING and this process's uid. The first is a
            // crash and the second belongs to another uid, so they test that both condition and
            // uid are checked.
            return Arrays.asList(info(ProcessErrorStateInfo.CRASHED, Process.myUid()),
                    info(ProcessErrorStateInfo.NOT_RESPONDING, Process.myUid() + 1),
                    info(ProcessErrorStateInfo.NOT_RESPONDING, Process.myUid()));
        }

        static ProcessErrorStateInfo info(int condition, int uid) {
            ProcessErrorStateInfo info = new ProcessErrorStateInfo();
            info.condition = condition;
            info.uid = uid;
            info.shortMsg = "Input dispatching timed out";
            return info;
        }
    }

    @After
    public void thaw() {
        // Resets the flag so a failed test cannot leave later tests seeing a hang.
        hanging = false;
    }

    // The start's own upload runs on the monitor's executor: let it finish before reports exist.
    private static StandInServer start() throws Exception {
        AnrMonitor.executor.submit(() -> { }).get();
        return StandInServer.start();
    }

    // Uploads and waits for the POST that carries reports.
    private static JSONArray upload(StandInServer server) throws Exception {
        // Cleared first so requests from earlier uploads cannot satisfy the wait.
        server.requests.clear();
        AnrReportUploader.uploadAnrReports();
        // Up to 200 passes, 50 ms apart, which is about 10 s; the sleep in the update part runs
        // after each pass.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            for (StandInServer.Recorded r : server.requests) {
                // POSTs that carry an empty array are skipped, so an upload made when there were
                // no files does not count.
                if (r.path.equals("/anr_reports") && new JSONObject(r.body).getJSONArray("anr_reports").length() > 0) {
                    return new JSONObject(r.body).getJSONArray("anr_reports");
                }
            }
        }
        throw new AssertionError("no reports sent");
    }

    private static void await(File dir, int files) throws Exception {
        // Polls for about 2 s (40 passes of 50 ms), then asserts so that a failure shows the
        // counts.
        for (int i = 0; i < 40 && dir.list().length != files; i++) Thread.sleep(50);
        assertEquals(files, dir.list().length);
    }

    @Test
    public void hangSavesOneReportPerStackAndUploadDeletesOnlyOnSuccess() throws Exception {
        StandInServer server = start();
        File dir = ReportStore.getReportDir();
        hanging = true;
        Thread.sleep(1500); // the main thread (this one) frozen on one stack for several monitor passes
        Thread.sleep(1500); // then on another
        hanging = false;
        // Two files, even though the monitor passed several times over each stack: one report per
        // distinct stack.
        assertEquals(2, dir.list().length);

        server.answer("/anr_reports", 500, "");
        // A 500 answer must keep both files.
        upload(server);
        server.answer("/anr_reports", 200, "{}");
        upload(server);
        // A 200 answer whose body lacks success true must keep them too; the pause gives any
        // deletion time to show before the count.
        Thread.sleep(500);
        assertEquals(2, dir.list().length);
        server.answer("/anr_reports", 200, "{\"success\":true}");
        // Only the answer with success true leads to both reports being sent and then removed.
        assertEquals(2, upload(server).length());
        await(dir, 0);
    }

    @Test
    public void uploadSendsTheFiveNewest() throws Exception {
        StandInServer server = start();
        File dir = ReportStore.getReportDir();
        for (int t = 1; t <= 7; t++) {
            // The timestamps 1 to 7 are also used in the file names, so the leftover names can be
            // checked below.
            try (FileWriter out = new FileWriter(new File(dir, "anr_log_" + t + ".json"))) {
                out.write("{\"reason\":\"r\",\"callstack\":\"[]\",\"timestamp\":" + t + "}");
            }
        }
        JSONArray sent = upload(server);
        assertEquals(5, sent.length());
        for (int i = 0; i < 5; i++) {
            // Sent newest first: entry 0 has timestamp 7, and entry 4 has timestamp 3.
            assertEquals(7 - i, new JSONObject(sent.getString(i)).getLong("timestamp"));
        }
        // only the five sent are deleted; the two oldest wait for the next upload
        await(dir, 2);
        // Waits longer so a late deletion of the two oldest would still be caught.
        Thread.sleep(300);
        String[] left = dir.list();
        Arrays.sort(left);
        assertEquals(Arrays.asList("anr_log_1.json", "anr_log_2.json"), Arrays.asList(left));
    }
}
