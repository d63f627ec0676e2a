// Stand-in for the Facebook SDK's current access token: whether a login gave one in this process.
package s1;

public final class d_2 {
    public static String currentToken;

    public static boolean j() {
        return currentToken != null;
    }
}
