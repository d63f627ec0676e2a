// Stand-in for AndroidX Lifecycle's ViewModelProvider factory: builds a model through its no-argument constructor.
package androidx.lifecycle;

public class e0_2 {
    public c0_2 a(Class<?> modelClass) {
        try {
            return (c0_2) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
