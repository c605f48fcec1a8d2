// Stand-in for Sentry's io.sentry.android.core.r1_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

import androidx.core.util.Consumer;

import io.sentry.LevelLogger;
import io.sentry.profiling.ProfilerHandle;

public class r1_2 {
    public LevelLogger a;
    public final Object e = new Object();
    public Consumer<Object> g;
    public ProfilerHandle i;
}
