// Stand-in for Firebase installations' failure type.
package com.google.firebase.installations;

public final class FirebaseInstallationsException extends Exception {
    public FirebaseInstallationsException(String message) {
        super(message);
    }
}
