/*
 * Queues log entries in memory and sends them one per request, with one request in flight, to the
 * saved current domain or to the next entry of CacheStore's API list. addLog enqueues and calls
 * sendSavedDomain. sendRequest sets sending, takes the head entry and enqueues the HTTP call;
 * PointerDomainCallback then keeps the domain or tries the next API. With persistEnabled, each
 * queue change rewrites the whole queue to preferences as one #@#-separated string.
 */
package app.bridge;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Callback;

import app.netconfig.PointerDomainRequest;

import app.store.CacheStore;
import app.store.PrefsStore;
import app.store.SimpleCallback;

import app.util.UrlValidator;

/**
 * PointerLogSender：指针日志发送队列
 * */
public abstract class PointerLogSender {
    /**
     * 待上报日志队列
     */
    public static final CopyOnWriteArrayList logs = new CopyOnWriteArrayList();

    /**
     * 上报状态标志
     * true：正在向服务器发送日志，期间禁止重复发送
     * false：空闲状态，可立即发送
     */
    public static boolean sending = false;

    /**
     * 是否启用持久化
     * true：队列变化时保存到本地
     * false：只在内存
     */
    public static boolean persistEnabled = false;

    public static void sendNextLog() {
        try {
            // CacheStore.getInstance().apiList 为 API 列表
            // 取出下一个 Api
            // 并尝试非同步请求
            // 失败时由回调继续取下一个 Api

            if (CacheStore.getInstance().apiList.size() > 0) {
                // Entries are consumed from the front whether valid or not, so a failed domain is
                // not tried again in this pass.
                Object nextApi = CacheStore.getInstance().apiList.remove(0);
                // A null entry ends the chain without trying later entries.
                if (nextApi != null) {
                    String apiUrl = nextApi.toString();

                    if (UrlValidator.isValid(apiUrl)) {
                        sendRequest(apiUrl, new PointerDomainCallback(apiUrl));
                    } else {
                        // An invalid entry is skipped and the next API is tried.
                        sendNextLog();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void addLog() {
        // 1. 加入队列
        logs.add("tag_aaa");

        // 2. 持久化
        if (persistEnabled) {
            saveLogs();
        }

        // 3. 发送请求
        sendSavedDomain();
    }

    public static synchronized void saveLogs() {
        try {
            StringBuilder sb = new StringBuilder();

            for (Object log : logs) {
                sb.append(log);
                // Every entry is followed by the separator: [a, b] saves as a#@#b#@#.
                sb.append("#@#");
            }

            PrefsStore.putString("pointerLogs", sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void sendRequest(String apiUrl, Callback callback) {
        // Checked first so takeLog's remove(0) never runs on an empty queue.
        if (logs.size() == 0) {
            return;
        }

        // Only one request at a time; the entry stays queued while another request is in flight.
        if (sending) {
            return;
        }

        sending = true;

        // The entry is removed, and persisted if enabled, before the request is enqueued.
        String logContent = takeLog();

        new PointerDomainRequest(apiUrl, logContent).enqueue(callback);


    }

    public static synchronized String takeLog() {
        String log = (String) logs.remove(0);
        if (persistEnabled) {
            saveLogs();
        }
        return log;
    }


    public static void sendSavedDomain() {
        if (TextUtils.isEmpty(AppConfig.currentDomain)) {
            // 当前域名为空
            // 从 API 列表重新分配域名
            sendNextLog();

        } else {
            // 当前域名不为空
            sendRequest(AppConfig.currentDomain, new SimpleCallback(0));
        }
    }

}
