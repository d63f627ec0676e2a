/*
 * A RequestKind that carries only an int mode set at construction.
 */
package app.core;

public final class ConfigRequestTask implements RequestKind {
    public final int mode;

    public ConfigRequestTask(int mode) {
        this.mode = mode;
    }
}
