/*
 * Runs one of several background tasks, chosen by kind, through Callable.call. Kind 0 delegates to
 * a RootDetector, and kind 1 returns the app's signature as hex, or null. Every other value hands
 * b to FirebaseInstallations.e. Kind 2 starts the SDK up: it restores a cached access token and
 * profile from shared preferences, and fetches a profile when a token is active but c is null. It
 * then activates event logging, may log an auto app link event, and flushes app events, reporting
 * failures in the last two steps to ErrorReporter instead of throwing.
 */
package com.bugsnag.android

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import appevents.EventLogger
import appevents.EventLoggerHolder
import appevents.EventMode
import appevents.SessionInit
import auth.TokenSupport
import com.facebook.AccessToken
import com.facebook.Profile
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsException
import crashguard.ErrorReporter
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject
import sdk.AccessTokenManager
import sdk.AutoAppLink
import sdk.ProfileManager
import sdk.SdkActions
import sdk.SdkContext
import signing.PackageSignatureUtils
import util.SchemeChecker

class n0_2(
    @JvmField val kind: Int,
    @JvmField val b: Any?,
) : Callable<Any?> {

    @Throws(FirebaseInstallationsException::class)
    override fun call(): Any? = when (kind) {
        0 -> {
            (b as RootDetector).c()
        }
        1 -> {
            var result: String? = null
            val appInfo = b as ApplicationInfo
            try {
                val sig = PackageSignatureUtils.readSignature(appInfo)
                if (sig != null) {
                    // Lower-case hex, two digits per byte.
                    val builder = StringBuilder(2 * sig.size)
                    for (byte in sig) {
                        // Masking removes sign extension, so byte -1 becomes 255 and prints as
                        // "ff" instead of a negative number.
                        val value = byte.toInt() and 0xFF
                        // Values below 16 are padded, so 10 becomes "0a" and every byte takes
                        // exactly two characters.
                        if (value < 16) builder.append('0')
                        builder.append(value.toString(16))
                    }
                    result = builder.toString()
                }
            } catch (ignored: Throwable) {
            }
            // Any failure while reading leaves result null, so the caller gets null instead of an
            // exception.
            result
        }
        2 -> {
            val manager = AccessTokenManager.f.f()
            val prefs = manager.b.sharedPreferences
            val loaded: AccessToken? =
                if (prefs.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                    val cachedToken = prefs.getString("com.facebook.AccessTokenManager.CachedAccessToken", null)
                    if (cachedToken != null) {
                        try {
                            TokenSupport.fromJson(JSONObject(cachedToken))
                        } catch (e: JSONException) {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            if (loaded != null) {
                // Only a token that parsed successfully is handed back to the manager.
                manager.c(loaded, false)
            }

            val profileStore = ProfileManager.d.v()
            val cached = profileStore.b.sharedPreferences
                .getString("com.facebook.ProfileManager.CachedProfile", null)
            // Profile restoring follows the token pattern: a missing or malformed cached profile
            // is skipped silently.
            val persisted: Profile? = if (cached != null) {
                try {
                    Profile(JSONObject(cached))
                } catch (e: JSONException) {
                    null
                }
            } else {
                null
            }
            if (persisted != null) {
                profileStore.a(persisted, false)
            }

            // The fetch runs only when the current token is active and the profile store's c is
            // still null after the restore above.
            if (TokenSupport.isCurrentTokenActive() && ProfileManager.d.v().c == null) {
                SdkActions.fetchProfile()
            }

            // Activation happens on every call of this kind, before the optional auto app link and
            // flush steps.
            EventLoggerHolder.actions.activate(SdkContext.applicationContext(), SdkContext.appId)

            // The whole auto app link step is skipped while ErrorReporter blocks AutoAppLink.
            // NameNotFoundException is ignored, and any other throwable is reported.
            if (!ErrorReporter.isBlocked(AutoAppLink::class.java)) {
                try {
                    val ctx = SdkContext.applicationContext()
                    val appInfo = ctx.packageManager.getApplicationInfo(
                        ctx.packageName,
                        PackageManager.GET_META_DATA,
                    )
                    val meta = appInfo.metaData
                    // A missing metadata bundle and an absent key both leave the feature disabled.
                    var enabled = false
                    if (meta != null) {
                        enabled = meta.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false)
                    }
                    if (enabled) {
                        val logger = EventLogger(ctx)
                        val data = Bundle()
                        // The missing-scheme warning goes into the event bundle and also to the
                        // log, so a logged event carries it too.
                        if (!SchemeChecker.hasAutoAppLinkScheme()) {
                            val msg =
                                "You haven't set the Auto App Link URL scheme: " +
                                    "fb<YOUR APP ID> in AndroidManifest"
                            data.putString("SchemeWarning", msg)
                            Log.w("i1.p0", msg)
                        }
                        // With the feature enabled but event logging off, no event is sent, though
                        // the warning can still be logged.
                        if (AutoAppLink.isEventLoggingEnabled()) {
                            logger.delegate.logEvent("fb_auto_applink", data)
                        }
                    }
                } catch (ignored: PackageManager.NameNotFoundException) {
                } catch (throwable: Throwable) {
                    ErrorReporter.handleThrowable(AutoAppLink::class.java, throwable)
                }
            }

            val context = SdkContext.applicationContext().applicationContext
            val impl = EventLoggerHolder(context).impl
            // The flush uses the same block-and-report pattern, keyed by the logger implementation
            // rather than by AutoAppLink.
            if (!ErrorReporter.isBlocked(impl)) {
                try {
                    SessionInit.flush(EventMode.EXPLICIT)
                } catch (throwable: Throwable) {
                    ErrorReporter.handleThrowable(impl, throwable)
                }
            }

            // This kind acts only through side effects and always returns null.
            null
        }
        else -> FirebaseInstallations.e(b as FirebaseInstallations)
    }
}
