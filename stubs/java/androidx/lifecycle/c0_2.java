// Stand-in for AndroidX Lifecycle's ViewModel: a() is the hook called when the store drops it.
package androidx.lifecycle;

public abstract class c0_2 {
    public void a() {
    }
}
