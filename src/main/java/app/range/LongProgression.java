package app.range;

import java.util.Iterator;

/** The longs first, first + step, ... up to last (see LongProgressionIterator for the walk). */
public class LongProgression implements Iterable<Long> {
    public final long first;
    public final long last;
    public final long step;

    public LongProgression(long first, long last, long step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Long> iterator() {
        return new LongProgressionIterator(first, last, step);
    }
}
