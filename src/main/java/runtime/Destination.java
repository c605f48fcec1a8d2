/*
 * An immutable value that names, by name, the backend that should send an event.
 */
package runtime;

/** Where an event goes: the name of the backend that sends it. */
public final class Destination {
    public final String backendName;

    public Destination(String backendName) {
        this.backendName = backendName;
    }
}
