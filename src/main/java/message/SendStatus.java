/*
 * Outcome of one message send: delivered or failed.
 */
package message;

public enum SendStatus {
    SENT,
    FAILED
}
