// Stand-in for Sentry's logger type of io.sentry.android.core.r1_2.a (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public interface LevelLogger {
    void p(SentryLevel level, String message);
}
