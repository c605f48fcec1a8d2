/*
 * The constructor computes last once, so iteration needs only first, last and step. When first is
 * already at or past end in the step's direction, last is end itself.
 */
package app.range;

import java.util.Iterator;

/**
 * The ints first, first + step, ... up to last (see IntProgressionIterator for the walk). last is
 * the last of them that does not pass the given end, so 0..5 step 2 ends at 4; an empty
 * progression keeps the end as given.
 */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    /**
     * For a negative step the same formula rounds toward end from above. For example, first 10,
     * end 3, step -3 gives floorMod(3, -3) = 0, floorMod(10, -3) = -2 and floorMod(2, -3) = -1, so
     * last = 3 + 1 = 4 and the walk is 10, 7, 4.
     */
    public IntProgression(int first, int end, int step) {
        this.first = first;
        // end less (end - first) mod step, taken as the difference of two mods so it cannot overflow.
        this.last = (step > 0 ? first >= end : first <= end) ? end
                : end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(first, step), step);
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
