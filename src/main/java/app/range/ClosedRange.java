/*
 * Declares only the two bounds; nothing here checks that start precedes the end.
 */
package app.range;

/** A range of values from its start to its end, both included. */
public interface ClosedRange<T extends Comparable<T>> {

    T getStart();

    T getEndInclusive();
}
