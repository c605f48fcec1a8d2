// Stand-in for AndroidX's androidx.window.area.WindowAreaPresentationSessionCallback (AAR not on Maven Central): only what the project calls.
package androidx.window.area;

public interface WindowAreaPresentationSessionCallback {
    void onSessionEnded(Throwable t);
}
