/*
 * Receives the single outcome of an asynchronous API call as an ApiResponse.
 */
package sdk;

public interface ResponseListener {
    void onResponse(ApiResponse response);
}
