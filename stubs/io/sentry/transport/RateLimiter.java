// Stand-in for Sentry's io.sentry.transport.RateLimiter (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry.transport;

import java.util.concurrent.CopyOnWriteArrayList;

public class RateLimiter {
    public final CopyOnWriteArrayList<m_2> d_2 = new CopyOnWriteArrayList<>();
}
