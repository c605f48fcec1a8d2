/*
 * Wraps one Runnable so that a queue can hold it.
 */
package tasks;

/** One entry of an app.dispatch.TaskQueue. */
public class QueuedTask {
    public final Runnable runnable;

    public QueuedTask(Runnable runnable) {
        this.runnable = runnable;
    }
}
