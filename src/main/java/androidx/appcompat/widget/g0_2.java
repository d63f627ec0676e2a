/*
 * Concatenates two or three strings in order; a null argument becomes "null".
 */
package androidx.appcompat.widget;

public final class g0_2 {
    public static String r(String a, String b) {
        return a + b;
    }

    public static String s(String a, String b, String c) {
        return a + b + c;
    }
}
