/*
 * Checks the application's start-up config handling with the local server running: the config URL
 * list is rebuilt from preferences, the analytics SDKs get their keys, a cached web domain is
 * checked again, and ConfigDataRequest falls back to the bundled config data. setUp empties the
 * shared static domain set and seeds the static preference list with CFG, so each test starts from
 * the same known values.
 */
package com.melnovio.client;

import static com.melnovio.client.StartConfigTest.CFG;
import static com.melnovio.client.StartConfigTest.HOST;
import static com.melnovio.client.StartConfigTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bridge.AppMetadata;
import app.bridge.PrefStringList;
import app.netconfig.ConfigDataRequest;
import app.store.PrefsStore;
import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import host.StandInServer;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start work without a MainActivity, whose config request would write the preferences these read. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppMetadata.domains.clear();
        PrefStringList.loaded = new ArrayList<>(Arrays.asList(CFG));
        PrefStringList.loadCount = 0;
    }

    @Test
    public void startBuildsConfigUrlListAndRechecksCachedDomain() throws Exception {
        // Stored values are entries joined by #@#; onCreate is expected to merge the oss domain
        // entries first and then the oss url entries, giving three URLs in that order.
        PrefsStore.putString("oss_domain_v1", "http://a.test/cocos/config_data.json#@#" + CFG + "#@#");
        PrefsStore.putString("oss_url_v1", "http://b.test/c.json#@#");
        PrefsStore.putString("web_domain_2", HOST + "#@#");
        // Stores the host under its own name as well; the test then waits for that host to appear
        // in AppMetadata.domains.
        PrefsStore.putString(HOST, HOST);
        // Emptied so the list checked below holds only what onCreate builds.
        PrefStringList.loaded = new ArrayList<>();
        ((AppClient) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(Arrays.asList("http://a.test/cocos/config_data.json", CFG, "http://b.test/c.json"),
                PrefStringList.loaded);
        assertEquals("af-dev-key", AppsFlyerLib.getInstance().devKey);
        assertEquals("adjust-app-token", Adjust.config.appToken);
        assertEquals("105", SensorsDataAPI.sharedInstance().superProperties.getString("siteCode"));
        await("cached domain re-checked", () -> AppMetadata.domains.contains(HOST));
    }

    @Test
    public void allConfigUrlsFailingUsesBundledConfigData() throws Exception {
        // Every /cocos/ request answers 500, so both URLs in the list fail after one request each,
        // two in all; the bundled configData metadata is then stored and oss_domain_v1 stays
        // empty.
        server.answer("/cocos/", 500, "");
        PrefStringList.loaded.add(CFG + "?second");
        new ConfigDataRequest().sendRequest();
        await("bundled config used", () -> !PrefsStore.getPrefs().getString("configData", "").isEmpty());

        assertEquals(2, server.requests.stream().filter(r -> r.path.startsWith("/cocos/")).count());
        assertEquals(AppMetadata.getMetaDataString(AppClient.appContext, "configData"),
                PrefsStore.getPrefs().getString("configData", ""));
        assertEquals("", PrefsStore.getPrefs().getString("oss_domain_v1", ""));

        // with no valid URL in the list, the bundled config is used without a request
        PrefsStore.putString("configData", "");
        // Cleared so the check at the end sees only requests from the second send.
        server.requests.clear();
        PrefStringList.loaded = new ArrayList<>(Arrays.asList("not a url"));
        new ConfigDataRequest().sendRequest();
        await("bundled config used", () -> !PrefsStore.getPrefs().getString("configData", "").isEmpty());
        assertTrue(server.requests.stream().noneMatch(r -> r.path.startsWith("/cocos/")));
    }

}
