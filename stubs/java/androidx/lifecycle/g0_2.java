// Stand-in for AndroidX Lifecycle's ViewModelStore: models by key.
package androidx.lifecycle;

import java.util.HashMap;

public class g0_2 {
    public final HashMap<String, c0_2> a = new HashMap<>();
}
