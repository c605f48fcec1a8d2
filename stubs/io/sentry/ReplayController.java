// Stand-in for Sentry's io.sentry.ReplayController, the type of SentryOptions.replayController (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

public interface ReplayController {
    void onAppSessionEnded();
}
