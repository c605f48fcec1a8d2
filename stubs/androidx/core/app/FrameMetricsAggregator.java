// Stand-in for AndroidX's androidx.core.app.FrameMetricsAggregator (AAR not on Maven Central): only what the project calls.
package androidx.core.app;

public class FrameMetricsAggregator {
    public boolean stopped;

    /**
     * Unlike AndroidX, whose stop returns the collected metrics, this stop returns nothing and
     * only sets stopped.
     */
    public void stop() {
        stopped = true;
    }
}
