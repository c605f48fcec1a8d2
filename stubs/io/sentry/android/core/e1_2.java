// Stand-in for Sentry's io.sentry.android.core.e1_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

import io.sentry.IScopes;

public class e1_2 {
    public IScopes e;
    public boolean f;
}
