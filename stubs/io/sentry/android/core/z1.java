// Stand-in for Sentry's io.sentry.android.core.z1 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class z1 {
    /** Next node. */
    public z1 c;
}
