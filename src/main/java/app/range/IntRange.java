/*
 * A closed int range whose emptiness, equality and hash use only the inherited first and last and
 * never step; every empty range equals every other and hashes to -1, and EMPTY is 1..0.
 */
package app.range;

public final class IntRange extends IntProgression implements ClosedRange {
   public static final IntRange EMPTY;

   public IntRange(int start, int endInclusive, int step) {
      super(start, endInclusive, step);
   }

   public boolean isEmpty() {
      return this.first > this.last;
   }

   public boolean equals(Object other) {
      if (other instanceof IntRange) {
         // Checked first so that, say, 5..1 equals 3..0 even though their bounds differ.
         if (this.isEmpty() && ((IntRange)other).isEmpty()) {
            return true;
         } else {
            IntRange otherInt = (IntRange)other;
            return this.first == otherInt.first && this.last == otherInt.last;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // For example, 2..5 hashes to 31*2+5 = 67.
      return this.isEmpty() ? -1 : 31 * this.first + this.last;
   }

   public String toString() {
      return this.first + ".." + this.last;
   }

   @Override
   public Comparable getStart() {
      return this.first;
   }

   @Override
   public Comparable getEndInclusive() {
      return this.last;
   }

   static {
      EMPTY = new IntRange(1, 0, 1);
   }
}
