/*
 * Subclasses supply hasNext and nextLong; next is final, so every boxed value comes from nextLong.
 */
package app.collections;

import java.util.Iterator;

/** An iterator over longs: next() boxes what nextLong() gives. */
public abstract class LongIterator implements Iterator<Long> {

    @Override
    public final Long next() {
        return nextLong();
    }

    public abstract long nextLong();
}
