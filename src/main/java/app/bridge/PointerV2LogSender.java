/*
 * Batch queue for v2 logs. Entries gather through addLog or addLogs, and uploadV2Logs sends the
 * whole queue in one V2DomainRequest to AppConfig.currentDomain. Nothing is sent while no domain
 * is set, the queue is empty, or an earlier batch is still marked as sending. With persistEnabled,
 * every change rewrites pointerV2Logs in preferences.
 */
package app.bridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.netconfig.V2DomainRequest;

import app.store.PrefsStore;
import app.store.SimpleCallback;

import app.log.Logger;

/**
 * PointerV2LogSender：v2 日志队列与上报
 * */
public abstract class PointerV2LogSender {
    public static final ArrayList logs = new ArrayList();

    public static boolean sending = false;

    public static boolean persistEnabled = false;

    public static synchronized int pendingCount() {
        return logs.size();
    }

    public static synchronized void addLog() {
        logs.add("tag_aaa");

        if (persistEnabled) {
            saveLogs();
        }

        Logger.log("PointerDomainV2Request", "plogs=" + logs.size());
    }

    public static synchronized ArrayList drainLogs() {
        ArrayList drained = new ArrayList();
        drained.addAll(logs);
        logs.clear();
        if (persistEnabled) {
            saveLogs();
        }
        return drained;
    }

    public static synchronized void saveLogs() {
        try {
            StringBuilder sb = new StringBuilder();

            for (Object log : logs) {
                sb.append(log);
                sb.append("#@#");
            }

            PrefsStore.putString("pointerV2Logs", sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void addLogs(List newLogs) {
        logs.addAll(newLogs);
        if (persistEnabled) {
            saveLogs();
        }
    }

    public static void uploadV2Logs() {
        if (!TextUtils.isEmpty(AppConfig.currentDomain)) {
            String apiUrl = AppConfig.currentDomain;
            SimpleCallback simpleCallback = new SimpleCallback(1);
            // Locks the same monitor as the synchronized static methods, so the checks, the flag
            // and the drain happen with no other thread adding or draining in between.
            synchronized (PointerV2LogSender.class) {
                if (pendingCount() == 0) {
                    return;
                }
                if (sending) {
                    return;
                }
                sending = true;
                // drainLogs copies and then clears the queue, so logs added afterwards wait for
                // the next batch.
                new V2DomainRequest(apiUrl, drainLogs()).enqueue(simpleCallback);
            }
        }
    }

}
