/*
 * Subclasses supply hasNext and nextInt; next is final, so every boxed value comes from nextInt.
 */
package app.collections;

import java.util.Iterator;

/** An iterator over ints: next() boxes what nextInt() gives. */
public abstract class IntIterator implements Iterator<Integer> {

    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
