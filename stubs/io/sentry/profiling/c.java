// Stand-in for Sentry's io.sentry.profiling.c (an R8 name, in no published library): only what the project calls.
package io.sentry.profiling;

public enum c {
    NOT_RECORDED
}
