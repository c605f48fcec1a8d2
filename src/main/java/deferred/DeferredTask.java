/*
 * Pairs a CallbackTask with the kind number of its follow-up; both are fixed at construction.
 */
package deferred;

import tasks.CallbackTask;

/** A CallbackTask handed on for later, with the kind of follow-up it needs. */
public class DeferredTask {
    public final CallbackTask task;
    public final int kind;

    public DeferredTask(CallbackTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }
}
