/*
 * Checks that a long press on the version label sets Logger.temporarilyOpen at once, and that the
 * setting returns when the application starts again.
 */
package app.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.log.Logger;

import com.melnovio.client.AppClient;
import com.melnovio.client.MainActivity;
import com.whitelabel.build.shell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggingSwitchTest {
    @Test
    public void longPressOnVersionOpensLoggingNowAndAtNextStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(Logger.temporarilyOpen);
        activity.findViewById(R.id.tv_version).performLongClick();
        assertTrue(Logger.temporarilyOpen);

        // Cleared by hand, so the assertion after onCreate shows that the restart itself turns
        // logging back on.
        Logger.temporarilyOpen = false;
        ((AppClient) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(Logger.temporarilyOpen);
    }
}
