package com.melnovio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bridge.AppMetadata;
import app.bridge.EventCodes;
import app.bridge.MainActivityTask;
import app.bridge.PrefStringList;
import app.store.CacheStore;
import app.store.PrefsStore;
import com.android.installreferrer.api.InstallReferrerClient;
import host.StandInServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartConfigTest {
    static final String HOST = "http://127.0.0.1:18080";
    static final String CFG = HOST + "/cocos/config_data.json";
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppMetadata.domains.clear();
        CacheStore.getInstance().items.clear();
        common.DomainChecker.instance.activities.clear();
        // "1" stands for a later launch, on which MainActivityTask does not wait for the install
        // referrer, as the third test shows.
        AppMetadata.firstLaunchFlag = "1";
        // Seeds the list with the config URL alone; the ArrayList copy stays resizable, which the
        // fixed-size Arrays.asList view is not.
        PrefStringList.loaded = new ArrayList<>(Arrays.asList(CFG));
        PrefStringList.loadCount = 0;
    }

    /**
     * Polls up to 300 rounds. Each round moves the paused main looper 100 ms of virtual time and
     * sleeps 20 ms so the server threads can progress. That allows at most 30 s on the looper
     * clock and about 6 s of sleep before assertTrue fails with the given message.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void configFromServerLeadsToPageLoadWithTrackingSuffix() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        await("page loaded", () -> shadowOf(activity.webView).getLastLoadedUrl() != null);

        assertEquals(HOST + "/?siteCode=105&utm_source=google-play&utm_medium=organic&utm_campaign=launch"
                + "&utm_content=banner&utm_term=shell", shadowOf(activity.webView).getLastLoadedUrl());
        // Polled rather than asserted at once, so the check holds whether the prefs write ends
        // before or after the page load.
        await("config stored", () -> !PrefsStore.getPrefs().getString("oss_url_v1", "").isEmpty());
        assertEquals(StandInServer.configJson(), PrefsStore.getPrefs().getString("configData", ""));
        assertEquals(HOST + "/cocos/config_data.json#@#", PrefsStore.getPrefs().getString("oss_domain_v1", ""));
        assertTrue(CacheStore.getInstance().apiList.contains(HOST));
        assertEquals("google-play", AppMetadata.channel);
    }

    @Test
    public void unusableMaDomainFallsBackToLobbyDomain() throws Exception {
        // Serves the config with ma_domain and lobby_domain moved to separate /ma and /lobby
        // paths, so the loaded URL shows which one was chosen.
        server.answer("/cocos/", 200, StandInServer.configJson()
                .replace("\"ma_domain\":[\"" + HOST + "\"]", "\"ma_domain\":[\"" + HOST + "/ma\"]")
                .replace("\"lobby_domain\":[\"" + HOST + "\"]", "\"lobby_domain\":[\"" + HOST + "/lobby\"]"));
        // The prefixes /cocos/ and /ma do not overlap, so each request matches at most one canned
        // answer; the 503 makes the ma domain fail.
        server.answer("/ma", 503, "down");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        await("page loaded", () -> shadowOf(activity.webView).getLastLoadedUrl() != null);

        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith(HOST + "/lobby/?siteCode=105"));
        assertFalse(AppMetadata.domains.contains(HOST + "/ma"));
    }

    @Test
    public void firstLaunchWaitsForReferrerThenLaterLaunchDoesNot() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // With no saved referrer, blank codes and the first-launch flag "0", kind 2 has no
        // tracking data yet and must leave trackingReady false.
        PrefsStore.getPrefs().edit().remove("install_referrer").commit();
        EventCodes codes = EventCodes.getInstance();
        codes.source = codes.medium = codes.campaign = codes.content = codes.term = "";
        AppMetadata.firstLaunchFlag = "0";
        new MainActivityTask(activity, 2).run();
        assertFalse(activity.trackingReady);

        new app.core.InstallReferrerListener(activity, activity.getApplication()).onInstallReferrerSetupFinished(InstallReferrerClient.OK);
        // Runs 2.6 s of virtual time so any work the listener posted on the main looper runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(activity.trackingReady);
        assertTrue(codes.getTrackingSuffix().contains("&utm_term=shell"));

        activity.trackingReady = false;
        AppMetadata.firstLaunchFlag = "1";
        new MainActivityTask(activity, 2).run();
        assertTrue(activity.trackingReady);
    }

    @Test
    public void invalidLaunchUrlIsClearedNotLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // A launch URL with no scheme: kind 5 must clear it to an empty string and load nothing.
        activity.launchUrl = "not a url/?siteCode=105";
        new MainActivityTask(activity, 5).run();

        assertEquals("", activity.launchUrl);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
