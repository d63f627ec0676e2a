// The app run in Robolectric as Android would start it: the stand-in server comes up, AppClient
// and MainActivity are created, the main looper runs until the WebView has loaded a page URL or
// 20 s pass, then it prints what the screen shows and the URL that was loaded.
package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.melnovio.client.MainActivity;
import com.whitelabel.build.shell.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  @Test
  public void start() throws Exception {
    StandInServer server = StandInServer.start();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    String url = null;
    long end = System.currentTimeMillis() + 20_000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      url = shadowOf(activity.webView).getLastLoadedUrl();
      if (url != null && url.startsWith("http")) {
        break;
      }
      Thread.sleep(50);
    }
    TextView version = activity.findViewById(R.id.tv_version);
    TextView progress = activity.findViewById(R.id.tv_current_progress);
    View startPage = activity.findViewById(R.id.start_page);
    System.out.println("SCREEN version label: " + version.getText());
    System.out.println("SCREEN progress label: " + progress.getText());
    System.out.println("SCREEN start page: "
        + (startPage.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    System.out.println("WEBVIEW loaded URL: " + url);
    System.out.println("SERVER saw: " + server.requests);
    assertTrue("no page URL loaded", url != null && url.startsWith("http://127.0.0.1:"));
  }
}
