/*
 * Receives the outcome of one permission request: the permission name and whether it was granted.
 */
package common;

public interface PermissionCallback {
    void handlePermissionResult(String permission, boolean granted);
}
