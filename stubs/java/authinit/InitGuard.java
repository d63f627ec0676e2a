// Stand-in for the LINE SDK's once-per-process start-up flag.
package authinit;

public final class InitGuard {
    public static boolean started;
}
