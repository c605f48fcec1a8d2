package runtime;

/** One event to be scheduled and sent by a backend. */
public final class EventRecord {
}
