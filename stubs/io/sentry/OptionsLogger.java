// Stand-in for Sentry's logger type of SentryOptions.logger (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public interface OptionsLogger {
    void j(SentryLevel level, String message, Throwable t);
}
