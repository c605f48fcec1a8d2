// Stand-in for Sentry's io.sentry.android.core.o1_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

import io.sentry.util.SentryLock;

import java.util.concurrent.atomic.AtomicBoolean;

public class o1_2 {
    public SentryLock t = new SentryLock();
    public final AtomicBoolean l = new AtomicBoolean();
    public boolean last;

    public void i(boolean value) {
        last = value;
    }
}
