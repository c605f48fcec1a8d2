// Stand-in for Sentry's profiler type of io.sentry.android.core.r1_2.i (an R8 name, in no published library): only what the project calls.
package io.sentry.profiling;

public interface ProfilerHandle {
    void a(c result);
}
