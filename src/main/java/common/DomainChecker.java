package common;

import android.text.TextUtils;

import com.melnovio.client.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.domain.UrlDetectHolder;
import app.store.PrefsStore;

/**
 * Re-checks the cached domains and tells the registered activities when a domain became usable.
 */
public final class DomainChecker {
    /**
     * Anything that changes activities must hold this object's lock, the one domainUsable copies
     * under.
     */
    public static final DomainChecker instance = new DomainChecker();

    public final ArrayList<MainActivity> activities = new ArrayList<>();

    /** Each key names the preference that holds its domain. */
    public void check(List<String> keys) {
        List<String> domains = new ArrayList<>();
        for (String key : keys) {
            // Keys with no stored domain are skipped; an empty result still goes to detect.
            String domain = PrefsStore.getPrefs().getString(key, "");
            if (!TextUtils.isEmpty(domain)) {
                domains.add(domain);
            }
        }
        UrlDetectHolder.detector.detect(domains);
    }

    public void domainUsable() {
        ArrayList<MainActivity> copy;
        synchronized (this) {
            // The copy is made under the lock, and the activities are called outside it.
            copy = new ArrayList<>(activities);
        }
        for (MainActivity activity : copy) {
            activity.appendTrackingParams();
        }
    }
}
