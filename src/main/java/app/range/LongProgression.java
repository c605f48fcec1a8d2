/*
 * The constructor computes last once, so iteration needs only first, last and step. When first is
 * already at or past end in the step's direction, last is end itself.
 */
package app.range;

import java.util.Iterator;

/**
 * The longs first, first + step, ... up to last (see LongProgressionIterator for the walk). last is
 * the last of them that does not pass the given end, so 0..5 step 2 ends at 4; an empty
 * progression keeps the end as given.
 */
public class LongProgression implements Iterable<Long> {
    public final long first;
    public final long last;
    public final long step;

    /**
     * For a negative step, first 1, end -5, step -2 gives floorMod(-5, -2) = -1 and floorMod(1,
     * -2) = -1. The difference is 0, so last = -5 and the walk 1, -1, -3, -5 reaches the end
     * itself.
     */
    public LongProgression(long first, long end, long step) {
        this.first = first;
        // end less (end - first) mod step, taken as the difference of two mods so it cannot overflow.
        this.last = (step > 0 ? first >= end : first <= end) ? end
                : end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(first, step), step);
        this.step = step;
    }

    @Override
    public Iterator<Long> iterator() {
        return new LongProgressionIterator(first, last, step);
    }
}
