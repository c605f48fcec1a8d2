// Stand-in for AndroidX's androidx.window.area.WindowAreaControllerImpl (its R8 members are in no published library): only what the project calls.
package androidx.window.area;

import androidx.core.util.Consumer;

public class WindowAreaControllerImpl {
    /** Ends the callback's session; no error is handed, so none is passed. */
    public static void a(WindowAreaSessionCallback callback) {
        callback.onSessionEnded(null);
    }

    public static void b(WindowAreaPresentationSessionCallback callback) {
        callback.onSessionEnded(null);
    }

    public abstract static class RearDisplaySessionConsumer implements Consumer<Integer> {
        /** Calls the consumer; no value is handed, so it gets null. */
        public static void b(RearDisplaySessionConsumer consumer) {
            consumer.accept(null);
        }
    }
}
