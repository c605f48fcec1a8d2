/*
 * A backend whose prepare step is a pass-through: the same record object comes back unchanged.
 */
package remote;

import backend.Backend;

import runtime.EventRecord;

/** A backend that sends events to a remote endpoint. */
public class RemoteBackend implements Backend {

    /** Returns the record ready to send; this backend sends a record as it is. */
    public EventRecord prepare(EventRecord event) {
        return event;
    }
}
