// Stand-in for the Facebook SDK's exception type.
package app.sdk;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
