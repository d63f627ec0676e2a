/*
 * Click listener whose action depends on kind. Kind 0 is the update dialog's button: it calls
 * requestPermissions on the MainActivity held in the target of the dialog's host field. Any other
 * kind finishes a WebActivity with RESULT_OK. Each click is then passed to
 * SensorsDataAutoTrackHelper.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.m_2;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melnovio.client.MainActivity;
import com.melnovio.client.WebActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // Does nothing while the dialog's host is null. Otherwise host.target must be a
            // MainActivity.
            case 0 -> { m_2 host = ((UpdateDialog) target).host;if(host != null){((MainActivity) host.target).requestPermissions();} }
            default -> {
                Intent intent = new Intent();
                Activity activity = (WebActivity) target;
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        }
        // Runs after either branch, including after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
