/*
 * Holds process-wide static values and reads settings from the app's manifest meta-data and from
 * the shared preferences store. getSiteCode checks the cached field first, then the stored
 * preference, then manifest meta-data. isFirstLaunch reads the stored flag once per process and
 * writes it back as "1". The two lists and the counters are public statics with no access control
 * of their own.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melnovio.client.AppClient;

import java.util.ArrayList;

import app.store.PrefsStore;
import app.log.Logger;

public abstract class AppMetadata {
    public static String channel = "";
    public static String siteCode="";
    public static String firstLaunchFlag= "";
    public static int launchCount = 0;
    /**
     * Looks the key up in the manifest meta-data bundle. Any exception, such as a null metaData
     * bundle, is printed and logged with the key, and the empty-string default is returned. A key
     * missing from an existing bundle gives null from Bundle.getString, not "".
     */
    public static String getMetaDataString(Context context,String key){
        String value="";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("MainActivity", key);
        }
        return value;
    }
    /**
     * Works like the string lookup, but failures return 0. Bundle.getInt also returns 0 for a
     * missing key, so a stored 0 cannot be told apart from an absent entry.
     */
    public static int getMetaDataInt(Context context, String key){
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    public static String getSiteCode(){
        // The field is refilled from preferences only while it is empty, so an empty stored value
        // means preferences are read again on every call.
        if(TextUtils.isEmpty(siteCode)){
            siteCode = PrefsStore.getPrefs().getString("siteCode","");
        }
        if(!TextUtils.isEmpty(siteCode))return siteCode;
        // This is the last fallback. It returns the manifest value with every 's' removed: for
        // example "s12s" gives "12". The result is not cached.
        return getMetaDataString(AppClient.appContext,"siteCode").replace("s","");
    }
    /**
     * Returns true for every call in the process that first reads the flag as "0", which is also
     * its default when absent. The field keeps "0" while "1" is written to preferences, so only
     * later processes get false. Any exception gives false.
     */
    public static boolean isFirstLaunch(){
        try {
            if(TextUtils.isEmpty(firstLaunchFlag)){
                firstLaunchFlag = PrefsStore.getPrefs().getString("firstLaunch","0");
                if ("0".equals(firstLaunchFlag)) PrefsStore.putString("firstLaunch","1");
            }
            return "0".equals(firstLaunchFlag);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    public static final ArrayList pendingUrls = new ArrayList<>();
    public static final ArrayList domains;

    static {
        domains = new ArrayList<>();
    }
}
