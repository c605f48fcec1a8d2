// Stand-in for Sentry's io.sentry.android.core.internal.util.e (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.android.core.internal.util;

public class e {
    public static int b;
}
