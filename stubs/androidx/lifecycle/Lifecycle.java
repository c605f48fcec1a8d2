// Stand-in for AndroidX's androidx.lifecycle.Lifecycle (AAR not on Maven Central): only what the project calls.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    /**
     * Unlike AndroidX's abstract Lifecycle, this class is concrete, has no addObserver and keeps
     * its observers in a public list.
     */
    public final List<LifecycleObserver> observers = new ArrayList<>();

    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }
}
