/*
 * Tracks one DownloadManager download by downloadId. Each checkDownloadStatus call reads its row
 * once and turns bytes received into a percentage for the dialog. On success it installs the file;
 * on failure it opens fallbackUrl in a browser. finished and polling flip only on those two
 * outcomes, and polling tells a caller whether another check is useful. installApk gives the
 * installer a content URI on Android 7.0+, matching the file against the provider's configured
 * roots, and a file URI below that. Dialog refreshes are posted to AppClient.handler as
 * TaskRunnable code 3.
 */
package app.bridge;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.g0_2;
import androidx.core.content.FileProvider;

import com.melnovio.client.AppClient;

import app.files.FileProviderPaths;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * ApkDownloader
 * 查询系统下载状态
 * ProgressDialog 更新进度
 * 下载完成安装
 * 失败降级网页兜底
 * 处理 Android 7.0+ 适配
 */
public final class ApkDownloader {

    // 进度弹窗 UI
    public UpdateDialog dialog;

    // 系统下载管理器
    public DownloadManager downloadManager;

    // 下载任务 ID
    public long downloadId = -1;

    // 当前进度
    public int progress = 5;

    // 下载完成的广播接收器
    public androidx.appcompat.app.DownloadCompleteReceiver completeReceiver;

    // 失败后跳转的兜底 URL
    public String fallbackUrl;

    // 下载是否已结束（成功或失败）
    public boolean finished = false;

    // 是否继续轮询下载状态
    public boolean polling = true;

    // 给系统打开 APK 文件 适配 Android 7.0+
    public static void installApk(Context context, String apkLocation) {

        Uri apkUri;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(Uri.parse(apkLocation).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FileProviderPaths paths = FileProvider.a(
                context,
                context.getPackageName() + ".fileprovider"
            );
            try {
                // The canonical path resolves symlinks and "..", so the prefix test against root
                // paths compares real locations.
                String canonicalPath = apkFile.getCanonicalPath();
                Map.Entry bestRoot = null;
                for (Map.Entry root : (Set<Map.Entry>) paths.roots.entrySet()) {
                    String rootPath = ((File) root.getValue()).getPath();
                    // Keeps the longest matching root: with roots /data/files and /data/files/apk,
                    // the file /data/files/apk/a.apk picks the second.
                    if (canonicalPath.startsWith(rootPath) && (bestRoot == null || rootPath.length() > ((File) bestRoot.getValue()).getPath()
                        .length())) {
                        bestRoot = root;
                    }
                }
                if (bestRoot != null) {
                    String matchedRootPath = ((File) bestRoot.getValue()).getPath();
                    // Cuts off the root and its separating slash: root /data/files/apk and file
                    // /data/files/apk/sub/a.apk give sub/a.apk. A root that already ends in "/" is
                    // cut without the extra character.
                    String relativePath = matchedRootPath.endsWith("/")
                        ? canonicalPath.substring(matchedRootPath.length())
                        : canonicalPath.substring(matchedRootPath.length() + 1);
                    apkUri = new Uri.Builder()
                        .scheme("content")
                        .authority(paths.authority)
                        .encodedPath(Uri.encode((String) bestRoot.getKey()) + "/" + Uri.encode(relativePath, "/"))
                        .build();
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } else {
                    // Raised when the file lies outside every root; it is not caught in this
                    // method, so it reaches the caller.
                    throw new IllegalArgumentException(g0_2.r(
                        "Failed to find configured root that contains ",
                        canonicalPath
                    ));
                }
            } catch (IOException e) {
                // Only the IOException from getCanonicalPath is turned into this exception.
                throw new IllegalArgumentException("Failed to resolve canonical path for " + apkFile);
            }
        } else {
            // Below API 24 the installer accepts a plain file URI.
            apkUri = Uri.fromFile(apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }


    // 查询一次下载状态，并更新进度、安装 APK 或打开兜底网页
    public final void checkDownloadStatus(Context context) {
        try {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        cursor.getInt(cursor.getColumnIndex("_id"));
                        // Android 7.0+ 用 "local_uri"，更低版本用 "local_filename"
                        String column = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "local_uri" : "local_filename";
                        String apkLocation = cursor.getString(cursor.getColumnIndex(column));
                        // PENDING and PAUSED only log; progress, finished and polling keep their
                        // values.
                        switch (cursor.getInt(cursor.getColumnIndex("status"))) {
                            case DownloadManager.STATUS_PENDING:
                                Log.d("apkDl", "下载延迟");
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                Log.d("apkDl", "正在下载");

                                long totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                                // The guard avoids dividing by zero while the total is unknown,
                                // and the product stays in long. For example, 3,000,000 of
                                // 12,000,000 bytes gives 25, while 200,000 of 12,000,000 gives 1
                                // and is raised to the floor of 5.
                                if (totalSize > 0) {
                                    this.progress = Math.max((int) ((cursor
                                        .getLong(cursor.getColumnIndex("bytes_so_far")) * 100) / totalSize), 5);
                                    updateProgress();
                                }
                                this.polling = true;
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                Log.d("apkDl", "下载暂停");
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // 下载完成，开始安装
                                this.progress = 100;
                                updateProgress();
                                // If installApk throws, the catch below opens the fallback and
                                // finished is never set.
                                installApk(context, apkLocation);
                                this.finished = true;
                                this.polling = false;
                                break;
                            case DownloadManager.STATUS_FAILED:
                                Log.d("apkDl", "下载失败");
                                this.finished = true;
                                this.polling = false;
                                // The fallback page opens only when fallbackUrl is non-empty.
                                openFallback(context);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while reading the row, including an IllegalArgumentException from
                    // installApk, also opens the fallback; finished and polling keep their
                    // previous values on this path.
                    openFallback(context);
                } finally {
                    // The cursor is closed whether the row was handled or an error occurred.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This outer catch covers failures of the query itself, before any cursor exists.
            openFallback(context);
        }
    }

    // 打开兜底下载网页
    public final void openFallback(Context context) {
        // A null or empty fallbackUrl makes this a no-op.
        if (!TextUtils.isEmpty(this.fallbackUrl)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.fallbackUrl));
            context.startActivity(intent);
        }
    }


    // 更新 dialog
    public final void updateProgress() {
        UpdateDialog dialog = this.dialog;

        // A refresh is posted only while the dialog exists and is showing; posting moves the
        // update onto AppClient.handler.
        if (dialog != null && dialog.isShowing()) {

            AppClient.handler.post(new TaskRunnable(3, this));
        }
    }

}
