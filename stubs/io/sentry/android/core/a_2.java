// Stand-in for Sentry's io.sentry.android.core.a_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    public long h;
    public final AtomicBoolean i = new AtomicBoolean();
}
