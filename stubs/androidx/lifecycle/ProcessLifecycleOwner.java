// Stand-in for AndroidX's androidx.lifecycle.ProcessLifecycleOwner (AAR not on Maven Central): only what the project calls.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    private static final ProcessLifecycleOwner OWNER = new ProcessLifecycleOwner();

    /**
     * A public field here; AndroidX gives the lifecycle through getLifecycle().
     */
    public final Lifecycle lifecycle = new Lifecycle();

    public static ProcessLifecycleOwner get() {
        return OWNER;
    }
}
