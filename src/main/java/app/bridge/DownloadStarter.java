/*
 * Handles WebView download requests. For kind 0 it checks the permission that fits the SDK level.
 * With permission it saves the URL through the main activity. Without it, it shows a hint,
 * requests the permission and stores the URL in pendingDownloadUrl. Any other kind opens the URL
 * in an external app with a browsable VIEW intent in a new task.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melnovio.client.MainActivity;

import helper.SettingsManager;

public final class DownloadStarter implements DownloadListener {
        public final int kind; // 0 = MainActivity, otherwise WebActivity
        public final Activity activity;
        public DownloadStarter(Activity activity, int kind) {
            this.kind = kind;
            this.activity = activity;
        }
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            switch (kind) {
                case 0 -> {
                    MainActivity mainActivity = (MainActivity) activity;
                    // A permission is checked only above Lollipop, from SDK 22 up. At 21 or below
                    // the URL is saved directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // The hint text is looked up once, so both version branches show the same
                        // message.
                        String message = SettingsManager.getInstance().getText("hint_enable_album_permissions");
                        // SDK 33 (Tiramisu) and later check READ_MEDIA_IMAGES. Earlier levels
                        // check WRITE_EXTERNAL_STORAGE but request both read and write storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_MEDIA_IMAGES")
                                    != PackageManager.PERMISSION_GRANTED) {
                                // The hint is shown before the request, and the URL is stored
                                // after it. The field holds one URL, so a second download while
                                // the prompt is open replaces the first.
                                MainActivity.handlePermissionDenied(mainActivity, message);
                                // Request code 1001 is shared by both version branches.
                                ActivityCompat.requestPermissions(mainActivity,
                                        new String[]{"android.permission.READ_MEDIA_IMAGES"}, 1001);
                                mainActivity.pendingDownloadUrl = url;
                                return;
                            }
                        } else if (ContextCompat.checkSelfPermission(mainActivity,
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                                != PackageManager.PERMISSION_GRANTED) {
                            MainActivity.handlePermissionDenied(mainActivity, message);
                            ActivityCompat.requestPermissions(mainActivity,
                                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
                            mainActivity.pendingDownloadUrl = url;
                            return;
                        }
                    }

                    // Reached with permission already held or on SDK 21 and below.
                    mainActivity.saveImageFromDataUrl(url);
                }
                default -> {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in a new task rather than on top of
                    // the calling activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        }
    }
