// Stand-in for Sentry's io.sentry.SentryOptions (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public class SentryOptions {
    public ReplayController replayController;
    public IContinuousProfiler continuousProfiler;
    public ThreadChecker threadChecker;
    public OptionsLogger logger;
    public long shutdownTimeoutMillis;
}
