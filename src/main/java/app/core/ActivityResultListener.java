/*
 * Listener that receives an activity result as a request code and an Intent.
 */
package app.core;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, Intent data);
}
