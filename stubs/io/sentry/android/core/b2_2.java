// Stand-in for Sentry's io.sentry.android.core.b2_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class b2_2 {
    public final NodeList h = new NodeList();
}
