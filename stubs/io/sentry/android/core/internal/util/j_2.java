// Stand-in for Sentry's io.sentry.android.core.internal.util.j_2 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.android.core.internal.util;

import android.view.View;

import io.sentry.android.core.r0_2;

public class j_2 {
    public static View view;
    public static r0_2 buffer;

    /** Keeps the view and buffer, and runs the callback. */
    public static void b(View view, Runnable callback, r0_2 buffer) {
        j_2.view = view;
        j_2.buffer = buffer;
        callback.run();
    }
}
