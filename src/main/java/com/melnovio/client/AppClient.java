/*
 * Starts the app process: reads manifest metadata to set up the AppsFlyer, Adjust, install
 * referrer, EngageLab push, Bugsnag and Sensors Data SDKs, then rebuilds in-memory state from
 * shared preferences. appContext is set first, because most later metadata reads go through it.
 * The rest of onCreate fills static state held by other classes: logger flags, the two pointer log
 * buffers, the domain map, and the list of config URLs. That list is gathered from three sources
 * (cached lists, the serverCfg metadata array and decoded configData) and then deduplicated.
 */
package com.melnovio.client;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.m_2;

import b3.SiteCodeChecker;

import app.bridge.AppConfig;
import app.store.PrefsStore;
import common.DomainChecker;
import app.store.CacheStore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.internal.l_2;
import com.bugsnag.android.p_2;
import com.bugsnag.android.s_2;
import com.bugsnag.android.v_2;
import com.engagelab.privates.common.global.MTGlobal;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import k1.AccountManager;

import l1.AppsFlyerSettings;

import org.json.JSONObject;

import r1.ActivityLifecycleTracker;
import app.log.Logger;

import t3.BugsnagConfigReader;

import app.util.UrlValidator;

import app.bridge.AppMetadata;
import app.bridge.PointerLogSender;
import app.bridge.PointerV2LogSender;
import app.bridge.PrefStringList;
import app.bridge.SiteCodeCallback;

import app.core.InstallReferrerListener;

import anr.AnrMonitor;
import anr.AnrReportUploader;

/**
 * Registered as the process Application, so onCreate runs once per process before any activity
 * starts.
 */
public class AppClient extends Application {

    /**
     * Holds 0 until onCreate stamps it with the wall-clock time after SDK setup.
     */
    public static Long launchTime = 0L;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * initializes this class.
     */
    public static final Handler handler = new Handler();

    /**
     * Filled with the application context at the very start of onCreate; code that reads
     * AppClient.appContext before that sees null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;


    @Override
    public final void onCreate() {
        super.onCreate();
        // Must come before the AppMetadata calls below that pass AppClient.appContext.
        appContext = getApplicationContext();
        Executors.newCachedThreadPool().execute(new l_2(17));
        String appsFlyerKey = AppMetadata.getMetaDataString(this, "appsFlyerKey");
        AppsFlyerLib.getInstance().init(appsFlyerKey, new AccountManager(), this);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerSettings.logType = AppMetadata.getMetaDataInt(AppClient.appContext,"appsFlyerLogType");

        int adjustLogType = AppMetadata.getMetaDataInt(AppClient.appContext,"adjustLogType");
        // The Adjust log type read from metadata is stored in AppMetadata.launchCount.
        AppMetadata.launchCount = adjustLogType;

        String adjustId = AppMetadata.getMetaDataString(AppClient.appContext,"adjustId");

        // Adjust and the lifecycle tracker are set up only when the manifest gives a non-empty
        // adjustId; otherwise both are skipped.
        if(!TextUtils.isEmpty(adjustId))
        {
            AdjustConfig adjustConfig = new AdjustConfig(this, adjustId, AdjustConfig.ENVIRONMENT_PRODUCTION);
            adjustConfig.setOnAttributionChangedListener(new m_2(this));
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            Adjust.onCreate(adjustConfig);
        }



        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        // The connection is asynchronous; the referrer arrives later through the listener, not
        // before onCreate returns.
        referrerClient.startConnection(new InstallReferrerListener(this,this));


        MTCorePrivatesApi.configDebugMode(this, false);
        MTPushPrivatesApi.init(this);
        MTGlobal.setCountryCode("US");

        c3.Configuration bugsnagConfig = null;

            // Failing to read the manifest metadata is fatal: the exception is rethrown unchecked
            // and app startup stops.
            try {
                ApplicationInfo info =
                        getPackageManager()
                                .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                bugsnagConfig = BugsnagConfigReader.load(info.metaData);

            } catch (Exception exc) {
                throw new IllegalStateException("Bugsnag is unable to read config from manifest.", exc);
            }

            // Every lowercase "s" is removed, so a value like "s105" becomes "105".
            String siteCode = AppMetadata.getMetaDataString(this, "siteCode")
                    .replace("s", "");
            SiteCodeCallback siteCodeCallback = new SiteCodeCallback(siteCode);
            p_2 callbackState = ((v_2) bugsnagConfig.impl).c;
            // The follow-up call runs only when add reports that the site-code callback was
            // actually added.
            if (callbackState.a.add(siteCodeCallback)) {
                callbackState.e.c();
            }
            // Under the lock, the first start creates the client; any later start leaves the
            // existing client in place and only logs a message.
            synchronized (com.bugsnag.android.m_2.a) {
                if (com.bugsnag.android.m_2.b == null) {
                    com.bugsnag.android.m_2.b = new s_2(this, bugsnagConfig);
                } else {
                    com.bugsnag.android.m_2.a().q.g("Multiple Bugsnag.start calls detected. Ignoring.");
                }
            }
            // The ANR check runs every 500 ms with no initial delay; the upload of saved reports
            // is queued on the same executor.
            AnrMonitor.executor.scheduleWithFixedDelay(AnrMonitor.reporter, 0, 500, TimeUnit.MILLISECONDS);
            AnrMonitor.executor.execute(AnrReportUploader::uploadAnrReports);

        // Sensors Data is started only when the stripped site code is in the checker's list;
        // otherwise none of this block runs.
        if (SiteCodeChecker.instance.siteCodes.contains(AppMetadata.getMetaDataString(AppClient.appContext,"siteCode").replace("s", ""))) {
            // 初始化配置时需要使用 AppContext
            SAConfigOptions saConfigOptions = new SAConfigOptions("https://collector.example/sa?project=production");
            // 关闭自动采集的 $AppViewScreen 事件
            saConfigOptions.setAutoTrackEventType(1);
            SensorsDataAPI.startWithConfigOptions(this, saConfigOptions);

            try {
                JSONObject properties = new JSONObject();
                properties.put("platform", "speed");
                // The site code is stripped of "s" the same way as for Bugsnag, so both tools
                // report the same value.
                properties.put("siteCode", AppMetadata.getMetaDataString(AppClient.appContext,"siteCode")
                        .replace("s", ""));
                // 只传递属性
                SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        launchTime = System.currentTimeMillis();
        Logger.log("launcheTime","start: "+launchTime);
        try {
            int evntype = AppMetadata.getMetaDataInt(appContext,"evntype");
            String currentSiteCode = AppMetadata.getSiteCode();
            // With evntype 4, logging is on only for site codes "105" and "5001"; any other
            // evntype turns it on for every site.
            if(evntype == 4){
                if("105".equals(currentSiteCode) || "5001".equals(currentSiteCode)) {
                    Logger.enabled = true;
                }else{
                    Logger.enabled = false;
                }
            }else {
                Logger.enabled = true;
            }
            // Defaults to false when the preference is missing; an exception above skips this line
            // and keeps the old value.
            Logger.temporarilyOpen = PrefsStore.getPrefs().getBoolean("temporarily_open", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restore pointer logs cached in preferences
        CopyOnWriteArrayList<String> pointerLogs = PointerLogSender.logs;
        String savedPointerLogs = PrefsStore.getPrefs().getString("pointerLogs", "");
        // Cached entries are joined by "#@#"; "a#@##@#b" splits into "a", "", "b", and the empty
        // piece is dropped.
        if (!TextUtils.isEmpty(savedPointerLogs)) {
            for (String log : savedPointerLogs.split("#@#")) {
                if (!TextUtils.isEmpty(log)) {
                    pointerLogs.add(log);
                }
            }
        }
        // The flag is turned on only after the cached entries are back in the list.
        PointerLogSender.persistEnabled = true;

        ArrayList<String> pointerV2Logs = PointerV2LogSender.logs;
        String savedPointerV2Logs = PrefsStore.getPrefs().getString("pointerV2Logs", "");
        if (!TextUtils.isEmpty(savedPointerV2Logs)) {
            for (String log : savedPointerV2Logs.split("#@#")) {
                if (!TextUtils.isEmpty(log)) {
                    pointerV2Logs.add(log);
                }
            }
        }
        // Follows the same pattern as the first buffer, using the "pointerV2Logs" preference.
        PointerV2LogSender.persistEnabled = true;

        CacheStore.getInstance();
        List<String> domainKeys = new ArrayList<>();

        // The preference holds "#@#"-joined keys; each key in turn names a preference that holds a
        // domain.
        String savedKeys = PrefsStore.getPrefs().getString("web_domain_2","");
        if(!TextUtils.isEmpty(savedKeys)) {
            for (String key : savedKeys.split("#@#")) {
                if (!TextUtils.isEmpty(key)) {
                    domainKeys.add(key);
                }
            }

            for (String domainKey : domainKeys) {
                String domain = PrefsStore.getPrefs().getString(domainKey, "");
                // The map is keyed by domain. A key with no stored domain maps from "", and keys
                // sharing a domain overwrite each other, so the last one wins.
                AppConfig.instance.domainMap.put(domain, domainKey);
            }

            Logger.log("WebManager", "使用缓存的域名, 开始检测: " + savedKeys);
            //检测缓存中的域名
            DomainChecker.instance.check(domainKeys);
        }


        // The cached OSS domains and URLs are appended as-is; duplicates are removed only after
        // all sources are merged.
        ArrayList<String> ossDomains = PrefStringList.loadFromCache("oss_domain_v1");
        PrefStringList.loaded.addAll(ossDomains);
        ArrayList<String> ossUrls = PrefStringList.loadFromCache("oss_url_v1");
        PrefStringList.loaded.addAll(ossUrls);

        Object[] list;
        try {
            // Any parse failure, including missing metadata, falls back to an empty array, so the
            // loop below does nothing.
            list = JSON.parseArray( AppMetadata.getMetaDataString(AppClient.appContext, "serverCfg")).toArray();
        } catch (Exception e) {
            e.printStackTrace();
            list = new String[]{};
        }

        for (Object item :
                list) {
            // This check skips entries already present, but only for serverCfg items; duplicates
            // from the caches remain until the set step.
            if(!PrefStringList.loaded.contains(item.toString())){
                PrefStringList.loaded.add(item.toString());
            }
        }

        List<String> loadedUrls = PrefStringList.loaded;
        List cfgList = new ArrayList();
        try {
            String json = AppMetadata.getMetaDataString(AppClient.appContext, "configData");
            // A null result from decoding skips the block. An exception ends the loop quietly, but
            // URLs collected before it are still added below.
            json = UrlValidator.decode(json);
            if (json != null) {
                JSONArray cfgData = JSON.parseObject(json).getJSONArray("oss_domain");
                for (Object item : cfgData) {
                    String configDataUrl = item.toString();
                    if (!UrlValidator.isInvalid(configDataUrl)) {
                        cfgList.add(configDataUrl + "/cocos/config_data.json");
                    }
                }
            }
        } catch (Exception e) {
        }

        // At this point loadedUrls is the same list object as PrefStringList.loaded, so this
        // appends to the shared list.
        loadedUrls.addAll(cfgList);
        //去重处理
        Set set = new LinkedHashSet(PrefStringList.loaded);
        // loaded now points to a new list. The local loadedUrls still refers to the old,
        // unde-duplicated list.
        PrefStringList.loaded = new ArrayList(set);
        // The LinkedHashSet keeps first-seen order: [a, b, a] becomes [a, b].
        for (String url :
                PrefStringList.loaded) {
            Logger.log("ossConfDataUrl","cache oss domain: "+url);
        }




        // Both senders are called only after their buffers have been restored from preferences
        // above.
        PointerLogSender.addLog();
        PointerV2LogSender.addLog();

    }
}
