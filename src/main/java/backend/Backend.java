package backend;

/** A transport backend that sends events; the scheduler keeps its backends by name. */
public interface Backend {
}
