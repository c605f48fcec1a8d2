/*
 * Checks IntRange, LongRange and LongProgression: the order of iteration, what happens at the end,
 * toString, and equality and hashing, including empty ranges.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangeTest {

    /**
     * Drains the iterator with hasNext and next, so a test can then check what next does once the
     * iterator is used up.
     */
    private static List<Object> walk(Iterator<?> it) {
        List<Object> values = new ArrayList<>();
        while (it.hasNext()) {
            values.add(it.next());
        }
        return values;
    }

    @Test
    public void rangesWalkFirstToLastThenThrow() {
        IntRange ints = new IntRange(1, 5, 1);
        Iterator<Integer> it = ints.iterator();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), walk(it));
        // After the last value, next throws NoSuchElementException instead of returning anything.
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals("1..5", ints.toString());
        LongRange longs = new LongRange(1L, 5L);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), walk(longs.iterator()));
        assertEquals("1..5", longs.toString());
        // A negative step counts down: 5, 3, 1, ending on 1 exactly.
        assertEquals(Arrays.asList(5L, 3L, 1L), walk(new LongProgression(5L, 1L, -2L).iterator()));
    }

    @Test
    public void progressionsEndOnTheLastValueBeforeTheEnd() {
        IntRange ints = new IntRange(0, 5, 2);
        // Step 2 from 0 stops at 4, the last value not past 5, and toString reports 0..4 rather
        // than the given end of 5.
        assertEquals(Arrays.asList(0, 2, 4), walk(ints.iterator()));
        assertEquals("0..4", ints.toString());
        // Going down by 4 from 10 gives 10, 6, 2; the next value, -2, is past 1, so 2 is the last.
        assertEquals(Arrays.asList(10L, 6L, 2L), walk(new LongProgression(10L, 1L, -4L).iterator()));
    }

    @Test
    public void emptyRangesAreEqualHashMinusOneAndYieldNothing() {
        // A first value above the last makes the range empty. Every empty range equals EMPTY and
        // hashes to -1, whatever its bounds.
        IntRange ints = new IntRange(3, 1, 1);
        assertEquals(IntRange.EMPTY, ints);
        assertEquals(-1, ints.hashCode());
        assertFalse(ints.iterator().hasNext());
        LongRange longs = new LongRange(9L, 2L);
        assertEquals(LongRange.EMPTY, longs);
        assertEquals(-1, longs.hashCode());
        assertThrows(NoSuchElementException.class, () -> longs.iterator().next());
    }

    @Test
    public void nonEmptyRangesCompareBoundsOnly() {
        // Equality compares only the first and last values; step 2 walks 1, 3, so its last value
        // is also 3.
        assertEquals(new IntRange(1, 3, 1), new IntRange(1, 3, 2));
        // 34 matches 31 * first + last for 1..3.
        assertEquals(34, new IntRange(1, 3, 1).hashCode());
        assertNotEquals(new IntRange(1, 3, 1), new IntRange(1, 4, 1));
        assertEquals(34, new LongRange(1L, 3L).hashCode());
        assertNotEquals(new LongRange(1L, 3L), new LongRange(0L, 3L));
        // A LongRange never equals an IntRange with the same bounds, so the type is part of
        // equality.
        assertNotEquals(new LongRange(1L, 3L), new IntRange(1, 3, 1));
    }
}
