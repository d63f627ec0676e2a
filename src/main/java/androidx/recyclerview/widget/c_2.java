/*
 * Declares an empty class with no fields or methods.
 */
package androidx.recyclerview.widget;

public final class c_2 {
}
