// Stand-in for Sentry's io.sentry.util.LazyEvaluator (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry.util;

public class LazyEvaluator<T> {
    private final T value;

    /**
     * Takes the value itself; Sentry's takes an evaluator and runs it on first read.
     */
    public LazyEvaluator(T value) {
        this.value = value;
    }

    public T a() {
        return value;
    }
}
