// Stand-in for Sentry's io.sentry.protocol.SentryId (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry.protocol;

public final class SentryId {
    public static final SentryId EMPTY_ID = new SentryId();
}
