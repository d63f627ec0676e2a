/*
 * Dialog built from layout_dialog with an update button, a progress bar capped at 100 and a
 * percent label, and touches outside do not close it. Button clicks go through ClickHandler kind
 * 0, which reaches the main activity through the host field. TaskRunnable kind 3 fills in the
 * progress views. show keeps the system bars hidden while the dialog appears.
 */
package app.bridge;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.m_2;

import com.wrapper.app.res.R;
import com.melnovio.client.MainActivity;

import helper.SettingsManager;

public final class UpdateDialog extends Dialog {
        public ProgressBar progressBar;
        public TextView percentText;
        public AppCompatButton updateButton;
        /**
         * Must be set by whoever creates the dialog, because ClickHandler ignores clicks while it
         * is null.
         */
        public m_2 host;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The views exist only after setContentView, so the view fields stay null until
            // onCreate runs, which Dialog triggers on its first show.
            setContentView(R.layout.layout_dialog);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setCanceledOnTouchOutside(false);
            updateButton = findViewById(R.id.bt_update);
            updateButton.setText(SettingsManager.getInstance().getText("ok"));
            progressBar = findViewById(R.id.progressBar);
            progressBar.setMax(100);
            percentText = findViewById(R.id.tv_pro_percentage);
            updateButton.setOnClickListener(new ClickHandler(0,this));
        }
        @Override
        public void show() {
            // The window is not focusable only while super.show() runs and the immersive flags are
            // applied, and clearing the flag afterwards restores focus.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            // Sticky immersive fullscreen: navigation and status bars are hidden, and content is
            // laid out as if they were absent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }

        public UpdateDialog(MainActivity activity) {
            // Uses the DownLoadDialog style from the app's resources.
            super(activity, R.style.DownLoadDialog);
        }
    }
