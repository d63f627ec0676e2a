/*
 * The kind decides how the payload is cast and what runs. Kind 1 marks the main activity's
 * tracking as ready. Kind 2 launches a share chooser from a ShareRequest. Kind 3 shows download
 * progress in the update dialog. Any other kind finishes the activity of an ActivityWebViewClient.
 * A payload that does not match its kind throws ClassCastException when run.
 */
package app.bridge;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;


import share.ShareRequest;

public final class TaskRunnable implements Runnable {
        public final int kind; // 1: tracking ready, 2: share, 3: download progress, otherwise: finish
        public final Object payload;
        public TaskRunnable(int kind, Object payload) {
            this.kind = kind;
            this.payload = payload;
        }
        @Override public void run() {
            switch (kind) {
                default:
                    ((ActivityWebViewClient) payload).activity.finish();
                    break;
                case 1:
                    MainActivityTask task = (MainActivityTask) payload;
                    // The flag is set first, then the EventCodes singleton is notified, and then
                    // the activity appends its tracking params.
                    task.activity.trackingReady = true;
                    EventCodes.getInstance().onTrackingReady();
                    task.activity.appendTrackingParams();
                    break;
                case 2:
                    try {
                        Intent intent = new Intent();
                        // The title is used both as EXTRA_TITLE and as the chooser title.
                        intent.putExtra(Intent.EXTRA_TITLE, ((ShareRequest) payload).title);
                        // With no URIs the share is plain text: text and url joined by a newline.
                        // For example, "Look" and "x" become "Look\nx".
                        if (((ShareRequest) payload).uris.isEmpty()) {
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, ((ShareRequest) payload).text + '\n' + ((ShareRequest) payload).url);
                            intent.setType("text/plain");
                        } else {
                            if (((ShareRequest) payload).uris.size() == 1) {
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) ((ShareRequest) payload).uris.get(0));
                            } else {
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ((ShareRequest) payload).uris);
                            }
                            intent.setType("image/*");
                        }
                        ((ShareRequest) payload).host.activity.startActivity(Intent.createChooser(intent, ((ShareRequest) payload).title));
                    } catch (Exception e) {
                        // Any failure, including having no app to share with, is printed and the
                        // share is dropped.
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    ApkDownloader downloader = (ApkDownloader) payload;
                    UpdateDialog dialog = downloader.dialog;
                    // Progress is read once and used for both the bar and the label, so 57 sets
                    // the bar to 57 and the label to "57%". This case touches views, so it must
                    // run on the UI thread.
                    int progress = downloader.progress;
                    dialog.progressBar.setProgress(progress);
                    dialog.progressBar.setVisibility(View.VISIBLE);
                    dialog.percentText.setVisibility(View.VISIBLE);
                    dialog.percentText.setText(progress + "%");
                    break;
            }
        }
    }
