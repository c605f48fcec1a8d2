// Stand-in for Sentry's io.sentry.android.core.anr.AnrProfilingIntegration (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry.android.core.anr;

public class AnrProfilingIntegration {
    public long e_2;
}
