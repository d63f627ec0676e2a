// Stand-in for the Facebook SDK's event flush reasons.
package appevents;

public enum EventMode {
    EXPLICIT
}
