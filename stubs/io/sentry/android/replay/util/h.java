// Stand-in for Sentry's io.sentry.android.replay.util.h (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.util;

/** A named task for an executor. */
public class h implements Runnable {
    public final String name;
    public final Runnable task;

    public h(String name, Runnable task) {
        this.name = name;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
