/*
 * On long press, sets the logger's temporarilyOpen flag and saves temporarily_open as true in
 * preferences. Returning false leaves the long click unconsumed.
 */
package app.bridge;

import android.view.View;

import app.store.PrefsStore;
import app.log.Logger;

public final class TemporaryOpenLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            Logger.temporarilyOpen = true;
            PrefsStore.getPrefs().edit().putBoolean("temporarily_open", true).apply();
            return false;
        }
    }
