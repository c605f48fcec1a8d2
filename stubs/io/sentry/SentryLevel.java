// Stand-in for Sentry's io.sentry.SentryLevel (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

/**
 * Only two levels here; Sentry's enum also has DEBUG, INFO and FATAL.
 */
public enum SentryLevel {
    WARNING,
    ERROR
}
