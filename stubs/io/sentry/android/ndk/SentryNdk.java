// Stand-in for Sentry's io.sentry.android.ndk.SentryNdk (not served by a registry): only what the project calls.
package io.sentry.android.ndk;

public class SentryNdk {
    /** How many times {@link #a} ran. */
    public static int calls;

    public static synchronized void a() {
        calls++;
    }
}
