// Stand-in for Sentry's io.sentry.ILogger (not served by a registry): only what the project calls.
package io.sentry;

public interface ILogger {
    void log(SentryLevel level, String message, Throwable throwable);
}
