/*
 * Supports ANR reporting. It decides whether a thread's stack is worth reporting, keeps report
 * files in an anr_reports folder under the app's files directory, and posts a batch of reports to
 * the configured API domain over one shared OkHttpClient. Setup errors, network failures, non-2xx
 * status codes and unparsable bodies all reach the listener as an ApiResponse with json null and
 * the exception set. A parsed JSON object arrives with error null.
 */
package instrument;

import android.text.TextUtils;

import com.melnovio.client.AppClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.bridge.AppMetadata;
import app.store.PrefsStore;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.ApiResponse;
import sdk.ResponseListener;

public final class ReportStore {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * A class name that starts with any of these prefixes counts as a platform frame.
     */
    private static final String[] PLATFORM = {"android.", "androidx.", "java.", "javax.", "dalvik.",
            "com.android.", "libcore.", "sun.", "jdk.", "kotlin."};

    private ReportStore() {
    }

    // A frozen main thread is reported only when code outside the platform is on its stack.
    public static boolean isReportable(Thread thread) {
        // Returns at the first frame outside every prefix, and an empty stack gives false. For
        // example, a stack of android.os.MessageQueue.next then app.Foo.run is reportable because
        // of its second frame.
        for (StackTraceElement element : thread.getStackTrace()) {
            boolean platform = false;
            for (String prefix : PLATFORM) {
                // The |= marks the frame as platform if any single prefix matches.
                platform |= element.getClassName().startsWith(prefix);
            }
            if (!platform) {
                return true;
            }
        }
        return false;
    }

    public static File getReportDir() {
        // Until appContext is set there is no folder, and callers get null.
        if (AppClient.appContext == null) {
            return null;
        }
        File dir = new File(AppClient.appContext.getFilesDir(), "anr_reports");
        // An existing folder is reused and a missing one is created. The result is null if
        // creation fails or if a plain file already has that name.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static void deleteReport(String fileName) {
        File dir = getReportDir();
        if (dir != null) {
            // The delete result is ignored, so a file or folder that does not exist is not an
            // error.
            new File(dir, fileName).delete();
        }
    }

    // Posts {key: reports} to <api domain>/<key>; the api domain is the first api_domain of the
    // stored config, else of the bundled configData setting.
    public static void sendReports(String key, JSONArray reports, final ResponseListener listener) {
        Request request;
        try {
            String config = PrefsStore.getPrefs().getString("configData", "");
            if (TextUtils.isEmpty(config)) {
                config = AppMetadata.getMetaDataString(AppClient.appContext, "configData");
            }
            // A missing or malformed config, or an empty api_domain array, throws here and reaches
            // the listener instead of sending a request.
            String domain = new JSONObject(config).getJSONArray("api_domain").getString(0);
            RequestBody body = RequestBody.create(new JSONObject().put(key, reports).toString(),
                    MediaType.get("application/json; charset=utf-8"));
            // For example, domain D and key anr_reports give a POST to D/anr_reports with the body
            // {"anr_reports": [...]}.
            request = new Request.Builder().url(domain + "/" + key).post(body).build();
        } catch (Exception e) {
            listener.onResponse(new ApiResponse(null, e));
            return;
        }
        // enqueue returns at once, and both callbacks below call the listener on OkHttp's threads,
        // not the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onResponse(new ApiResponse(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse answer;
                // try-with-resources closes the response on success and on every exception.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A status such as 500 becomes IOException("HTTP 500") and is reported
                        // like a network failure.
                        throw new IOException("HTTP " + r.code());
                    }
                    // The body must be a JSON object; an empty body or an array throws
                    // JSONException and becomes an error answer.
                    answer = new ApiResponse(new JSONObject(r.body().string()), null);
                } catch (Exception e) {
                    answer = new ApiResponse(null, e);
                }
                listener.onResponse(answer);
            }
        });
    }
}
