/*
 * Tests the v1 and v2 pointer-log senders against StandInServer. It checks posting to /api/pointer
 * and /api/v2/pointer on the config's API domain, the reports for a page that never called the JS
 * bridge and for a failed config request, skipping a dead domain in favor of the next one, and
 * requeueing and saving logs that the server rejects. setUp waits for uploads from earlier tests,
 * resets the shared static state, and queues one log in each sender.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.store.CacheStore;
import app.store.PrefsStore;

import com.melnovio.client.MainActivity;

import host.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointerLogTest {
    /**
     * The tests expect AppConfig.currentDomain to become exactly this string once a post succeeds.
     */
    static final String API = "http://127.0.0.1:18080";
    // Nothing listens on port 1, so calls there fail to connect.
    static final String DEAD = "http://127.0.0.1:1";
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Earlier tests in this process may have left uploads, a current domain or logs behind.
        RuntimeEnvironment.getApplication();
        // Both senders must be idle before their queues are cleared; otherwise an upload in flight
        // could re-add or remove logs during the test.
        await("earlier uploads done", () -> !PointerLogSender.sending && !PointerV2LogSender.sending);
        server = StandInServer.start();
        AppConfig.currentDomain = "";
        CacheStore.getInstance().apiList.clear();
        PointerLogSender.logs.clear();
        PointerV2LogSender.logs.clear();
        // As AppClient.onCreate ends: one v1 and one v2 log, held until an API domain is known.
        PointerLogSender.addLog();
        PointerV2LogSender.addLog();
    }

    /**
     * Collects the bodies of POST requests to that exact path in recorded order; other methods and
     * other paths are ignored.
     */
    List<String> posted(String path) {
        List<String> bodies = new ArrayList<>();
        for (StandInServer.Recorded r : server.requests) {
            if (r.method.equals("POST") && r.path.equals(path)) {
                bodies.add(r.body);
            }
        }
        return bodies;
    }

    /**
     * Fails after 20 s. Each pass advances the main looper by 200 ms of simulated time so posted
     * callbacks run, then sleeps 20 ms of real time for the network threads.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void pointerLogsArePostedToTheConfigsApiDomain() throws Exception {
        // Setting up the activity and giving it window focus is what the test relies on to start
        // both uploads.
        Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        await("v1 and v2 logs posted",
                () -> posted("/api/pointer").contains("tag_aaa") && !posted("/api/v2/pointer").isEmpty());
        // The v2 body must contain the tag as a quoted JSON string, not just as a substring.
        assertTrue(posted("/api/v2/pointer").get(0).contains("\"tag_aaa\""));
        assertEquals(API, AppConfig.currentDomain);
    }

    @Test
    public void pageWithoutJsCallAndConfigFailureAreReported() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        await("api domain current", () -> API.equals(AppConfig.currentDomain));
        // With isJsBridge false, running the hide runnable directly stands for a page that loaded
        // without calling the bridge, with no wait for its delay.
        activity.isJsBridge = false;
        activity.delayedHideRunnable.run();
        // ma_domain and lobby_domain of the served config: one each.
        await("no js called reported", () -> posted("/api/v2/pointer").stream()
                .anyMatch(b -> b.contains("no js called") && b.contains("\\\"domainCount\\\":2")));

        // Only the config endpoint answers 500, and a fresh request is sent. The report must name
        // that path and status.
        server.answer("/cocos/config_data.json", 500, "");
        new app.netconfig.ConfigDataRequest().sendRequest();
        await("config failure reported", () -> posted("/api/v2/pointer").stream()
                .anyMatch(b -> b.contains("/cocos/config_data.json") && b.contains("500")));
    }

    @Test
    public void failedApiDomainsAreSkippedUntilOneAnswers() throws Exception {
        // The current domain and the first listed domain are both dead, so the log can reach the
        // server only once the sender has moved on to API.
        AppConfig.currentDomain = DEAD;
        CacheStore.getInstance().apiList.add(DEAD + "/b");
        CacheStore.getInstance().apiList.add(API);
        PointerLogSender.sendSavedDomain();
        await("log posted to the next domain", () -> API.equals(AppConfig.currentDomain));
        await("log posted", () -> posted("/api/pointer").contains("tag_aaa"));
        // A successful post empties the v1 queue.
        assertTrue(PointerLogSender.logs.isEmpty());
    }

    @Test
    public void rejectedLogsAreQueuedAgainAndSaved() throws Exception {
        server.answer("/api/pointer", 500, "no");
        server.answer("/api/v2/pointer", 503, "no");
        AppConfig.currentDomain = API;
        PointerV2LogSender.uploadV2Logs();
        PointerLogSender.sendSavedDomain();
        // Each rejected log is saved in preferences as its tag followed by #@#; with one log per
        // sender, each stored string is exactly tag_aaa#@#.
        await("both rejected and saved", () -> "tag_aaa#@#".equals(PrefsStore.getPrefs().getString("pointerLogs", ""))
                && "tag_aaa#@#".equals(PrefsStore.getPrefs().getString("pointerV2Logs", "")));
        // One POST per endpoint: a rejection is not retried at once.
        assertEquals(1, posted("/api/pointer").size());
        assertEquals(1, posted("/api/v2/pointer").size());
        assertEquals(1, PointerLogSender.logs.size());
        assertEquals(1, PointerV2LogSender.logs.size());
    }
}
