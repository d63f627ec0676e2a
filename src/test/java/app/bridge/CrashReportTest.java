/*
 * Throws an IllegalStateException through the process's default uncaught-exception handler. It
 * expects a report file with that message, the siteCode "105" under the user metadata, and the
 * configured apiKey. It then runs the application's onCreate a second time and expects the same
 * client object and a Bugsnag log saying the repeated start was ignored.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bugsnag.android.m_2;
import com.bugsnag.android.s_2;
import com.melnovio.client.AppClient;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void uncaughtExceptionIsKeptWithSiteCodeAndASecondStartKeepsTheClient() throws Exception {
        s_2 client = m_2.b;
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        JSONObject report = null;
        // Scans every file in client.dir and keeps the last one whose message is boom; if none
        // matches, report stays null and the next line fails.
        for (File file : client.dir.listFiles()) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            if ("boom".equals(json.optString("message"))) report = json;
        }
        assertEquals("105", report.getJSONObject("metaData").getJSONObject("user").getString("siteCode"));
        assertEquals("abcdef0123456789abcdef0123456789", report.getString("apiKey"));

        ((AppClient) RuntimeEnvironment.getApplication()).onCreate();
        // assertSame checks object identity, so a second client built by the second onCreate would
        // fail even if it were equal.
        assertSame(client, m_2.b);
        assertTrue(ShadowLog.getLogsForTag("Bugsnag").stream()
                .anyMatch(l -> l.msg.equals("Multiple Bugsnag.start calls detected. Ignoring.")));
    }
}
