// Stand-in for Sentry's io.sentry.android.core.SystemEventsBreadcrumbsIntegration (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry.android.core;

public class SystemEventsBreadcrumbsIntegration {
    public Object c;
    public Object last;

    public void H(Object receiver) {
        last = receiver;
    }
}
