/*
 * The long version of the progression iterator: it emits first and each step after it, and ends
 * only once next equals end exactly, so last must be reachable from first in whole steps; when
 * step points away from last, remaining starts false and nextLong throws at once.
 */
package app.range;

import java.util.NoSuchElementException;

import app.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
   public final long step;
   public final long end;
   public boolean remaining;
   public long next;

   public LongProgressionIterator(long first, long last, long step) {
      this.step = step;
      this.end = last;
      this.remaining = step > 0L ? first <= last : first >= last;
      this.next = this.remaining ? first : this.end;
   }

   public boolean hasNext() {
      return remaining;
   }

   public long nextLong() {
      long value = this.next;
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
