/*
 * Runs one of six main-activity actions, chosen by an integer type, or a plain URL load for any
 * other type value. Every branch reads and writes fields of the shared MainActivity, such as
 * launchUrl, isJsBridge, trackingReady, startPageView and updateDialog, so the effects depend on
 * the order in which tasks run. TYPE_LOAD_URL clears isJsBridge before loading. A later
 * TYPE_JS_NOT_CALLED run therefore reports a failure and falls back to the start page unless the
 * flag is set to true in between.
 */
package app.bridge

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.melnovio.client.AppClient
import com.melnovio.client.MainActivity

import analytics.AnalyticsHolder
import core.TrackingEvent
import app.log.Logger
import app.metrics.MetricsReporter
import app.util.UrlValidator

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the activity that every branch works on and the type that selects the branch; the type is
 * fixed at construction, so each action needs its own instance.
 */
class MainActivityTask(
    @JvmField val activity: MainActivity,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            TYPE_FACEBOOK_LOGIN -> {
                // 以读权限发起 Facebook 登录
                FacebookLoginConfig.callbackManager = app.core.RequestRegistry()
                val loginManager = com.facebook.login.v_2.a()
                val callbackManager = FacebookLoginConfig.callbackManager
                val callback = androidx.fragment.app.m_2(this)
                // Only the RequestRegistry instance created just above is accepted, because its map callbacks
                // receives the login callback below.
                if (callbackManager !is app.core.RequestRegistry) {
                    throw i1.p_2("Unexpected CallbackManager, please use the provided Factory.")
                }
                val loginRequestCode = z1.i_2.Login.a()
                val loginCallback = com.facebook.login.t_2(loginManager, callback)
                callbackManager.callbacks.put(loginRequestCode, loginCallback)
                val resultManager = com.facebook.login.v_2.a()
                val permissions = FacebookLoginConfig.permissions
                // A null permissions list skips this check; otherwise the first permission that
                // n1.g_2.g accepts aborts the login with i1.p_2, after the callback has already
                // been put into the registry above.
                if (permissions != null) {
                    for (permission in permissions) {
                        if (n1.g_2.g(permission)) {
                            throw i1.p_2(
                                "Cannot pass a publish or manage permission (" + permission +
                                    ") to a request for read authorization"
                            )
                        }
                    }
                }
                val loginConfig = com.facebook.login.o_2(permissions)
                // This check only logs a warning; the login continues either way.
                if (activity is androidx.activity.result.g_2) {
                    Log.w(
                        com.facebook.login.v_2.d,
                        "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                    )
                }
                // S256 is the default; if u1.f_2.j throws i1.p_2, the method switches to PLAIN and
                // sends loginConfig.c itself as the challenge.
                var codeChallengeMethod = com.facebook.login.a_2.S256
                val codeChallenge = try {
                    u1.f_2.j(loginConfig.c)
                } catch (e: i1.p_2) {
                    codeChallengeMethod = com.facebook.login.a_2.PLAIN
                    loginConfig.c
                }
                // Copying into a HashSet drops duplicate permissions and does not keep their
                // order.
                val permissionSet = loginConfig.a.toHashSet()
                val applicationId = i1.v_2.b()
                val authId = UUID.randomUUID().toString()
                val request = LoginClient.Request(
                    permissionSet,
                    applicationId,
                    authId,
                    loginConfig.b,
                    loginConfig.c,
                    codeChallenge,
                    codeChallengeMethod
                )
                // These flags are set before logging, so request.M is false when the event name is
                // chosen and the event is always logged as fb_mobile_login_start.
                request.i = s1.d_2.j()
                request.C = null
                request.H = false
                request.M = false
                request.Q = false
                val loginLogger = u1.g_2.b.a(activity)
                if (loginLogger != null) {
                    val eventName = if (request.M) "foa_mobile_login_start" else "fb_mobile_login_start"
                    // Logging is skipped when e2.a_2.b returns true for the logger, and any
                    // Throwable raised while building or sending the event goes to e2.a_2.a
                    // instead of stopping the login.
                    if (!e2.a_2.b(loginLogger)) {
                        try {
                            val bundle = n1.g_2.b(request.e)
                            try {
                                val extras = JSONObject()
                                extras.put("login_behavior", request.a.toString())
                                extras.put("request_code", z1.i_2.Login.a())
                                extras.put("permissions", TextUtils.join(",", request.b))
                                extras.put("default_audience", request.c.toString())
                                extras.put("isReauthorize", request.i)
                                // facebookVersion and target_app are added only when non-null; if
                                // JSON building fails part way, the bundle is logged without the
                                // 6_extras entry.
                                val facebookVersion = loginLogger.c
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                val targetApp = request.L
                                if (targetApp != null) {
                                    extras.put("target_app", targetApp.a)
                                }
                                bundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                                // 附加信息构建失败时仍记录事件
                            }
                            loginLogger.b.b(eventName, bundle)
                        } catch (e: Throwable) {
                            e2.a_2.a(loginLogger, e)
                        }
                    }
                }
                val lock = app.core.RequestRegistry.staticLock
                val requestCode = z1.i_2.Login
                val resultRequestCode = requestCode.a()
                val resultCallback = com.facebook.login.u_2(resultManager)
                // The static callback map is shared, so check-and-put runs under RequestRegistry.staticLock, and an
                // existing entry for the Login code is never replaced.
                synchronized(lock) {
                    val staticCallbacks = app.core.RequestRegistry.staticCallbacks
                    if (!staticCallbacks.containsKey(resultRequestCode)) {
                        staticCallbacks.put(resultRequestCode, resultCallback)
                    }
                }
                val intent = Intent()
                intent.setClass(i1.v_2.a(), FacebookActivity::class.java)
                intent.action = request.a.toString()
                val requestBundle = Bundle()
                requestBundle.putParcelable("request", request)
                intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                var started = true
                // resolveActivity is checked first, so a missing manifest entry is detected
                // without starting anything; an ActivityNotFoundException from the start itself is
                // handled the same way.
                if (i1.v_2.a().packageManager.resolveActivity(intent, 0) != null) {
                    try {
                        activity.startActivityForResult(intent, requestCode.a())
                    } catch (e: ActivityNotFoundException) {
                        started = false
                    }
                } else {
                    started = false
                }
                // On failure the error is reported through com.facebook.login.v_2.b with the
                // request and then rethrown, so it propagates out of run() to whoever invoked this
                // task.
                if (!started) {
                    val exception = i1.p_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                    com.facebook.login.v_2.b(activity, com.facebook.login.m_2.ERROR, null, exception, false, request)
                    throw exception
                }
            }

            TYPE_SHOW_UPDATE_DIALOG -> {
                // With an empty or null downloadUrl no dialog is made, yet downloadTask.dialog is
                // still set below to whatever updateDialog already holds, which may be null or an
                // older dialog.
                if (!TextUtils.isEmpty(activity.downloadUrl)) {
                    try {
                        // Any exception from dismissing the old dialog is printed and ignored, so
                        // the new dialog is still created and shown.
                        activity.updateDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val dialog = UpdateDialog(activity)
                    activity.updateDialog = dialog
                    dialog.host = androidx.fragment.app.m_2(activity)
                    dialog.show()
                }
                activity.downloadTask.dialog = activity.updateDialog
            }

            TYPE_WAIT_TRACKING_PARAMS -> {
                // Only the first launch waits for tracking parameters; later launches mark
                // tracking as ready and append the parameters at once.
                if (AppMetadata.isFirstLaunch()) {
                    EventCodes.getInstance().refresh()
                    // refresh() is called on every attempt before the checks, and all five values
                    // (source, medium, campaign, content and term) must be non-empty to proceed.
                    if (!TextUtils.isEmpty(EventCodes.getInstance().source) && !TextUtils.isEmpty(
                            EventCodes.getInstance().medium
                        ) && !TextUtils.isEmpty(EventCodes.getInstance().campaign) && !TextUtils.isEmpty(
                            EventCodes.getInstance().content
                        ) && !TextUtils.isEmpty(
                            EventCodes.getInstance().term
                        )
                    ) {
                        activity.trackingReady = true
                        activity.appendTrackingParams()
                    } else {
                        // 参数未就绪，2.5 秒后重试
                        AppClient.handler.postDelayed(TaskRunnable(1, this), 2500)
                    }
                } else {
                    activity.trackingReady = true
                    activity.appendTrackingParams()
                }
            }

            TYPE_CLOSE_PAGE_VIEW -> {
                activity.startPageView.visibility = View.GONE
            }

            TYPE_JS_NOT_CALLED -> {
                Logger.log(
                    TAG,
                    "检测是否收到h5调用, isJsBridge: " + activity.isJsBridge
                )
                // Without a bridge call the launch URL counts as failed: it is reported, then
                // cleared to an empty string before appendTrackingParams runs; the start page is
                // shown again and pendingUrls are dropped.
                if (!activity.isJsBridge) {
                    MetricsReporter.instance.reportFailure(activity.launchUrl, "no js called")
                    activity.launchUrl = ""
                    activity.appendTrackingParams()
                    activity.startPageView.visibility = View.VISIBLE
                    AppMetadata.pendingUrls.clear()
                }
            }

            TYPE_LOAD_URL -> {
                // An invalid URL is not loaded; launchUrl is cleared and INVALIDED_LOAD_URL is
                // recorded before appendTrackingParams runs.
                if (UrlValidator.isValid(activity.launchUrl)) {
                    // The flag is reset before loading, so a bridge call from an earlier page
                    // cannot satisfy a later TYPE_JS_NOT_CALLED check.
                    activity.isJsBridge = false
                    Logger.log(
                        TAG,
                        "webview loadUrl开始加载: " + activity.launchUrl
                    )
                    activity.webView.loadUrl(activity.launchUrl)
                    AnalyticsHolder.tracker.record(TrackingEvent.LOAD_URL)
                    PointerLogSender.sendSavedDomain()
                    PointerV2LogSender.uploadV2Logs()
                } else {
                    activity.launchUrl = ""
                    AnalyticsHolder.tracker.record(TrackingEvent.INVALIDED_LOAD_URL)
                    activity.appendTrackingParams()
                }
            }

            else -> {
                // Any type outside 0 to 5 loads launchUrl without UrlValidator, without resetting
                // isJsBridge and without calling the log senders.
                activity.webView.loadUrl(activity.launchUrl)
                AnalyticsHolder.tracker.record(TrackingEvent.LOAD_URL)
            }
        }
    }

    private companion object {
        const val TAG = "MainActivity"

        /**
         * Values 0 through 5 select the branches in run(); because the companion is private,
         * callers outside this class pass the raw integers.
         */
        const val TYPE_FACEBOOK_LOGIN = 0
        const val TYPE_SHOW_UPDATE_DIALOG = 1
        const val TYPE_WAIT_TRACKING_PARAMS = 2
        const val TYPE_CLOSE_PAGE_VIEW = 3
        const val TYPE_JS_NOT_CALLED = 4
        const val TYPE_LOAD_URL = 5
    }
}
