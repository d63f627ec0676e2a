// Stand-in for the Facebook SDK's FacebookException.
package i1;

public class p_2 extends RuntimeException {
    public p_2(String message) {
        super(message);
    }
}
