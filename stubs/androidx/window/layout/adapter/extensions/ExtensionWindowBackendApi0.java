// Stand-in for AndroidX's androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0 (its R8 members are in no published library): only what the project calls.
package androidx.window.layout.adapter.extensions;

import androidx.core.util.Consumer;

public class ExtensionWindowBackendApi0 {
    /** Calls the consumer; no value is handed, so it gets null. */
    public static void a(Consumer<?> consumer) {
        consumer.accept(null);
    }
}
