/*
 * A closed long range with step fixed at 1, compared and hashed only by its inherited first and
 * last; every empty range equals every other and hashes to -1, and EMPTY is 1..0.
 */
package app.range;

public final class LongRange extends LongProgression implements ClosedRange {
   public static final LongRange EMPTY;

   public LongRange(long start, long endInclusive) {
      super(start, endInclusive, 1L);
   }

   public boolean isEmpty() {
      return this.first > this.last;
   }

   public boolean equals(Object other) {
      if (other instanceof LongRange) {
         if (this.isEmpty() && ((LongRange)other).isEmpty()) {
            return true;
         } else {
            LongRange otherLong = (LongRange)other;
            return this.first == otherLong.first && this.last == otherLong.last;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Each bound is folded to 32 bits by xoring its high half into its low half before
      // combining, so 2..5 gives 31*2+5 = 67 and 0..4294967296 gives 1.
      return this.isEmpty() ? -1 : (int)(31L * (this.first ^ this.first >>> 32) + (this.last ^ this.last >>> 32));
   }

   public String toString() {
      return this.first + ".." + this.last;
   }

   @Override
   public Comparable getStart() {
      return Long.valueOf(this.first);
   }

   @Override
   public Comparable getEndInclusive() {
      return Long.valueOf(this.last);
   }

   static {
      EMPTY = new LongRange(1L, 0L);
   }
}
