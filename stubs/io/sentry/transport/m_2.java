// Stand-in for Sentry's io.sentry.transport.m_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.transport;

public interface m_2 {
    void onRateLimitChanged(RateLimiter rateLimiter);
}
