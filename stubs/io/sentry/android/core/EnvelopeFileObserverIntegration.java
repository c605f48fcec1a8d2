// Stand-in for Sentry's io.sentry.android.core.EnvelopeFileObserverIntegration (not served by a registry): only what the project calls.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.util.SentryLock;

public class EnvelopeFileObserverIntegration {
    public final SentryLock d = new SentryLock();
    /** The project starts the observer only while this is false. */
    public boolean c;
    public IScopes hub;
    public SentryOptions options;
    public String path;

    /** Keeps what the observer was started with. */
    public void c(IScopes hub, SentryOptions options, String path) {
        this.hub = hub;
        this.options = options;
        this.path = path;
    }
}
