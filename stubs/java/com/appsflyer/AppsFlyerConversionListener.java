// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (the stand-in reports no conversions).
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
