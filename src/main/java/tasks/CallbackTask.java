/*
 * Holds the sink a task reports to; the field is final and set only at construction.
 */
package tasks;

import sink.TaskSink;

/** A task that reports to its callback, the sink that receives its deferred follow-up. */
public class CallbackTask {
    public final TaskSink callback;

    public CallbackTask(TaskSink callback) {
        this.callback = callback;
    }
}
