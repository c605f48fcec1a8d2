// Stand-in for Sentry's io.sentry.n2_2 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry;

import runtime.Destination;
import runtime.EventRecord;

import scheduler.EventScheduler;

/** Hands the prepared record on to the scheduler, where it waits to be sent. */
public class n2_2 implements Runnable {
    public final EventScheduler scheduler;
    public final Destination destination;
    public final EventRecord record;
    public final int kind;

    public n2_2(EventScheduler scheduler, Destination destination, EventRecord record, int kind) {
        this.scheduler = scheduler;
        this.destination = destination;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public void run() {
        scheduler.scheduled.add(record);
    }
}
