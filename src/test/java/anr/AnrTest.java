package anr;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.os.Process;

import host.StandInServer;
import instrument.ReportStore;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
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
    static volatile boolean hanging;

    @Implements(ActivityManager.class)
    public static class HangingShadow extends ShadowActivityManager {
        @Implementation
        protected List<ProcessErrorStateInfo> getProcessesInErrorState() {
            if (!hanging) return null;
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
        hanging = false;
    }

    // The POSTs that carried reports (the start's own upload may send an empty list), after the n-th.
    private static List<JSONArray> posts(StandInServer server, int n) throws Exception {
        List<JSONArray> sent = new ArrayList<>();
        for (int i = 0; i < 100 && sent.size() < n; i++) {
            Thread.sleep(50);
            sent.clear();
            for (StandInServer.Recorded r : server.requests) {
                JSONArray reports = new JSONObject(r.body.isEmpty() ? "{}" : r.body).optJSONArray("anr_reports");
                if (r.path.equals("/anr_reports") && reports != null && reports.length() > 0) sent.add(reports);
            }
        }
        Thread.sleep(300);
        assertEquals(n, sent.size());
        return sent;
    }

    @Test
    public void hangSavesOneReportPerStackAndUploadDeletesOnlyOnSuccess() throws Exception {
        StandInServer server = StandInServer.start();
        File dir = ReportStore.getReportDir();
        hanging = true;
        Thread.sleep(1500); // the main thread (this one) frozen on one stack for several monitor passes
        Thread.sleep(1500); // then on another
        hanging = false;
        assertEquals(2, dir.list().length);

        server.answer("/anr_reports", 500, "");
        AnrReportUploader.uploadAnrReports();
        posts(server, 1);
        server.answer("/anr_reports", 200, "{}");
        AnrReportUploader.uploadAnrReports();
        posts(server, 2);
        assertEquals(2, dir.list().length);

        server.answer("/anr_reports", 200, "{\"success\":true}");
        AnrReportUploader.uploadAnrReports();
        assertEquals(2, posts(server, 3).get(2).length());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void uploadSendsTheFiveNewest() throws Exception {
        StandInServer server = StandInServer.start();
        File dir = ReportStore.getReportDir();
        for (int t = 1; t <= 7; t++) {
            try (FileWriter out = new FileWriter(new File(dir, "anr_log_" + t + ".json"))) {
                out.write("{\"reason\":\"r\",\"callstack\":\"[]\",\"timestamp\":" + t + "}");
            }
        }
        AnrReportUploader.uploadAnrReports();
        JSONArray sent = posts(server, 1).get(0);
        assertEquals(5, sent.length());
        for (int i = 0; i < 5; i++) {
            assertEquals(7 - i, new JSONObject(sent.getString(i)).getLong("timestamp"));
        }
        assertEquals(0, dir.list().length);
    }
}
