/*
 * Declares only the lifecycle calls; threading and what happens after quit are left to
 * implementations.
 */
package app.dispatch;

/** A worker that runs posted tasks once started, until it quits. */
public interface TaskWorker {

    void start();

    void post(WorkerTask task);

    void quit();
}
