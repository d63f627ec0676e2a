/*
 * Result passed to a ResponseListener: the parsed JSON on success, otherwise the exception.
 */
package sdk;

import org.json.JSONObject;

public final class ApiResponse {
    public final JSONObject json;
    public final Exception error;

    public ApiResponse(JSONObject json, Exception error) {
        this.json = json;
        this.error = error;
    }
}
