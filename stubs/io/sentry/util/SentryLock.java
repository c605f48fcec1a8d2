// Stand-in for Sentry's lock type of io.sentry.android.core.o1_2.t and EnvelopeFileObserverIntegration.d (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public class SentryLock extends ReentrantLock {
    public void c() {
        lock();
    }

    public void close() {
        unlock();
    }
}
