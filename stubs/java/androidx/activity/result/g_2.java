// Stand-in for AndroidX's ActivityResultRegistryOwner (activities with result APIs).
package androidx.activity.result;

public interface g_2 {
}
