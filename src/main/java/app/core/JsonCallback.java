/*
 * Callback with one method that takes a JSONObject and one that takes a FacebookException.
 */
package app.core;

import app.sdk.FacebookException;

import org.json.JSONObject;

public interface JsonCallback {

    void onJson(JSONObject jsonObject);
    void onResult(FacebookException exception);
}
