/*
 * Yields first, first+step and so on, and stops only when next equals end exactly, so last must
 * lie a whole number of steps from first; for example (1, 7, 3) gives 1, 4, 7.
 */
package app.range;

import java.util.NoSuchElementException;

import app.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
   public final int step;
   public final int end;
   public boolean remaining;
   public int next;

   public IntProgressionIterator(int first, int last, int step) {
      this.step = step;
      this.end = last;
      // Empty when step points away from last, as in (5, 1, 1); next is then set to end, so
      // nextInt throws at once.
      this.remaining = step > 0 ? first <= last : first >= last;
      this.next = this.remaining ? first : this.end;
   }

   public boolean hasNext() {
      return remaining;
   }

   public int nextInt() {
      int value = next;
      // Reaching end returns it once; any later call throws.
      if (value == end) {
         if (!remaining) {
            throw new NoSuchElementException();
         }

         remaining = false;
      } else {
         next += step;
      }

      return value;
   }
}
