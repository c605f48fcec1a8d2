/*
 * Immutable holder for one Runnable; the constructor does not check for null.
 */
package app.dispatch;

/** A unit of work for a {@link TaskWorker}. */
public class WorkerTask {
    public final Runnable runnable;

    public WorkerTask(Runnable runnable) {
        this.runnable = runnable;
    }
}
