/*
 * Callback with a single method that receives one boolean value.
 */
package app.core;

public interface BooleanCallback {

    void onChanged(boolean wifiEnabled);
}
