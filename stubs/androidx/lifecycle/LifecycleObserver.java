// Stand-in for AndroidX's androidx.lifecycle.LifecycleObserver (AAR not on Maven Central): only what the project calls.
package androidx.lifecycle;

public interface LifecycleObserver {
}
