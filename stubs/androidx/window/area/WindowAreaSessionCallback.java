// Stand-in for AndroidX's androidx.window.area.WindowAreaSessionCallback (AAR not on Maven Central): only what the project calls.
package androidx.window.area;

public interface WindowAreaSessionCallback {
    void onSessionEnded(Throwable t);
}
