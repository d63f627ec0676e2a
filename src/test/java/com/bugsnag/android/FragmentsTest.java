/*
 * Calls several small classes straight through their constructors and checks their results under
 * Robolectric: k1_2 built with modes 0 to 3 and different held values, n0_2 with the app's info,
 * and NsdRegistrationListener, whose output is read back through ShadowLog. The NSD test turns
 * Logger on for its checks and off again at the end.
 */
package com.bugsnag.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.net.nsd.NsdServiceInfo;

import app.log.Logger;
import app.nsd.NsdRegistrationListener;
import config.ConfigHolder;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    @Test
    public void k1Selectors() throws Exception {
        // Mode 0 is expected to give true for a file name with the startupcrash suffix and false
        // when that part is empty.
        k1_2 startup = new k1_2(0, new l1_2(new ConfigHolder()));
        assertEquals(true, startup.invoke(new File("1700_key_5f2e_startupcrash.json")));
        assertEquals(false, startup.invoke(new File("1700_key_5f2e_.json")));

        // Mode 1 is expected to give -1 when called with the thread created before the one it
        // holds, and 1 the other way round.
        Thread early = new Thread(() -> { });
        Thread late = new Thread(() -> { });
        assertEquals(-1, new k1_2(1, late).invoke(early));
        assertEquals(1, new k1_2(1, early).invoke(late));

        // Mode 2 is expected to form-encode key and value, a space as + and & as %26, to write
        // JSONObject.NULL as null, and to give null for a missing key.
        k1_2 form = new k1_2(2, new JSONObject().put("a b", "x&y").put("n", JSONObject.NULL));
        assertEquals("a+b=x%26y", form.invoke("a b"));
        assertEquals("n=null", form.invoke("n"));
        assertNull(form.invoke("missing"));

        // Mode 3 is expected to keep the mapped error only when its message equals the original's;
        // a different message or a mapper that throws gives null.
        Throwable error = new IllegalStateException("boom");
        Function1<Throwable, Throwable> same = e -> new RuntimeException(e.getMessage());
        Function1<Throwable, Throwable> other = e -> new RuntimeException("else");
        Function1<Throwable, Throwable> throwing = e -> { throw new IllegalArgumentException(); };
        assertEquals("boom", ((Throwable) new k1_2(3, same).invoke(error)).getMessage());
        assertNull(new k1_2(3, other).invoke(error));
        assertNull(new k1_2(3, throwing).invoke(error));
    }

    @Test
    public void signatureHexFromRunningApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Installs a two-byte signature for the running package, and the expected result is those
        // bytes as lowercase hex.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x0a, (byte) 0xff})};
        assertEquals("0aff", new n0_2(1, app.getApplicationInfo()).call());
    }

    @Test
    public void nsdListenerReportsFailedOrRenamedRegistration() {
        // Registering under the requested name logs nothing; the failure and the registration
        // under a changed name each log a line ending in the tag, two in all.
        Logger.enabled = true;
        NsdRegistrationListener listener = new NsdRegistrationListener("printer", "tag1");
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("printer");
        listener.onServiceRegistered(info);
        assertTrue(ShadowLog.getLogsForTag("NsdHelper").isEmpty());
        listener.onRegistrationFailed(info, 0);
        info.setServiceName("printer (2)");
        listener.onServiceRegistered(info);
        assertEquals(2, ShadowLog.getLogsForTag("NsdHelper").stream()
                .filter(l -> l.msg.endsWith("tag1")).count());
        Logger.enabled = false;
    }
}
