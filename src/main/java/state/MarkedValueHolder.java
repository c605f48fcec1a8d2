/*
 * Three public, mutable, Object-typed slots; nothing checks what is stored, so readers must cast
 * to the types they expect.
 */
package state;

/**
 * A value with a marker (an AtomicMarkableReference telling whether it needs writing) and the
 * target it is written to (a store.KeyValueWriter); some callers keep a lazy value instead.
 */
public class MarkedValueHolder {
    public Object value;
    public Object marker;
    public Object target;

    public MarkedValueHolder(Object value, Object marker, Object target) {
        this.value = value;
        this.marker = marker;
        this.target = target;
    }
}
