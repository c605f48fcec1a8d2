/*
 * Shared state for scheduling, with no behaviour of its own: backends by name, a guard, and the
 * prepared events in hand-on order. HashMap and ArrayList are not synchronized, so code touching
 * them should hold guard.
 */
package scheduler;

import backend.Backend;

import binding.LockGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import runtime.EventRecord;

/** Schedules events for the backend their destination names. */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    /** The registered backends, by name. */
    public final Map<String, Backend> backendRegistry = new HashMap<>();

    /** Scheduling work runs under this guard. */
    public final LockGuard guard = new LockGuard();

    /** Prepared events handed on under the guard, in order, waiting to be sent. */
    public final List<EventRecord> scheduled = new ArrayList<>();
}
