// Stand-in for Sentry's io.sentry.android.ndk.d (an R8 name, in no published library): only what the project calls.
package io.sentry.android.ndk;

public class d {
    public Object b;
}
