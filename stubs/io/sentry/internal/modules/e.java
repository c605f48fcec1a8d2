// Stand-in for Sentry's io.sentry.internal.modules.e (an R8 name, in no published library): only what the project calls.
package io.sentry.internal.modules;

public class e {
    /** Nothing is handed and nothing is known to change, so the stand-in does nothing. */
    public void a() {
    }
}
