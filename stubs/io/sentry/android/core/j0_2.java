// Stand-in for Sentry's io.sentry.android.core.j0_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

import androidx.lifecycle.LifecycleObserver;

public class j0_2 implements LifecycleObserver {
}
