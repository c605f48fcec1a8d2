// Stand-in for Sentry's io.sentry.android.replay.capture.e (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.capture;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicInteger;

public class e {
    public Closeable i;
    public final AtomicInteger l = new AtomicInteger();
    public IdHolder n;
    public Object last;

    public void e(Object value) {
        last = value;
    }
}
