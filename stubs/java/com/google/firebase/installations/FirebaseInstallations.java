// Stand-in for Firebase installations: one random installation id, made on first use and kept in memory.
package com.google.firebase.installations;

import java.util.UUID;

public final class FirebaseInstallations {
    private String id;

    public static synchronized String e(FirebaseInstallations installations) {
        if (installations.id == null) {
            installations.id = UUID.randomUUID().toString();
        }
        return installations.id;
    }
}
