// Stand-in for Sentry's io.sentry.IContinuousProfiler, the type of SentryOptions.continuousProfiler (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public interface IContinuousProfiler {
    void close(boolean isTerminating);
}
