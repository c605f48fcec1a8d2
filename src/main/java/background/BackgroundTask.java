/*
 * Adapts task to Runnable so it can run on another thread: run only calls task.invoke(). kind is
 * stored but never read in this class.
 */
package background;

import io.sentry.android.replay.capture.b;

/** Runs a replay-id change callback off the caller's thread. */
public class BackgroundTask implements Runnable {
    public final b task;
    public final int kind;

    public BackgroundTask(b task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
