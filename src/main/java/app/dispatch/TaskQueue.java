/*
 * Plain shared state with no locking: ArrayList has no synchronization of its own, and failure
 * starts as null.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

import tasks.QueuedTask;

/** Tasks waiting to run in order; once failure is set, draining stops (DispatchRunnable kind 0). */
public class TaskQueue {
    public final List<QueuedTask> pending = new ArrayList<>();
    public Throwable failure;
}
