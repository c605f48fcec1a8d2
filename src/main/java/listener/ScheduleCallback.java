package listener;

/** Told how scheduling an event ended. */
public interface ScheduleCallback {
    /** {@code error} is null when the event was scheduled, else why it was not. */
    void onScheduled(Exception error);
}
