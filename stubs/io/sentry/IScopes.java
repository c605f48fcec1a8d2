// Stand-in for Sentry's io.sentry.IScopes (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public interface IScopes {
    void endSession();

    SentryOptions getOptions();

    void captureProfileChunk(ProfileChunk chunk);
}
