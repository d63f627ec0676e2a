// Stand-in for AndroidX Lifecycle's keyed ViewModelProvider factory: creates by key and sees models read back from the store.
package androidx.lifecycle;

public abstract class f0_2 extends e0_2 {
    public abstract c0_2 b(Class<?> modelClass, String key);

    public void c(c0_2 viewModel) {
    }
}
