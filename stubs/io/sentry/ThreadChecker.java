// Stand-in for Sentry's thread checker type of SentryOptions.threadChecker (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public interface ThreadChecker {
    boolean c();
}
