// Stand-in for the Kotlin collections helper the Facebook SDK calls: a collection as a HashSet.
package f3;

import java.util.Collection;
import java.util.HashSet;

public final class z_2 {
    public static <T> HashSet<T> z(Collection<T> items) {
        return new HashSet<>(items);
    }
}
