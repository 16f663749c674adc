/*
 * Immutable slow-motion time range in milliseconds with a speed divisor; it is not a metadata
 * entry itself, and SlowMotionData writes its fields into a parcel. Equality compares all three
 * fields.
 */
package app.media.metadata;

import java.util.Locale;
import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class SlowMotionSegment {
   public final long startTimeMs;
   public final long endTimeMs;
   public final int speedDivisor;

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null) {
         Class otherClass = o.getClass();
         if (SlowMotionSegment.class == otherClass) {
            SlowMotionSegment other = (SlowMotionSegment)o;
            if (this.startTimeMs == other.startTimeMs && this.endTimeMs == other.endTimeMs && this.speedDivisor == other.speedDivisor) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Objects.hash boxes the two longs and the int into an array, so segments with equal fields
    * hash alike.
    */
   public int hashCode() {
      return Objects.hash(new Object[]{this.startTimeMs, this.endTimeMs, this.speedDivisor});
   }

   public String toString() {
      int sdkInt = Util.SDK_INT;
      Locale locale = Locale.US;
      long startTimeMs = this.startTimeMs;
      long endTimeMs = this.endTimeMs;
      int speedDivisor = this.speedDivisor;
      return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs + ", speedDivisor=" + speedDivisor;
   }

   /**
    * Start must be strictly before end, so a zero-length range such as 500 to 500 throws
    * IllegalArgumentException; the speed divisor is stored without any check.
    */
   public SlowMotionSegment(long startTimeMs, long endTimeMs, int speedDivisor) {
      boolean valid;
      if (startTimeMs < endTimeMs) {
         valid = true;
      } else {
         valid = false;
      }

      Assertions.checkArgument(valid);
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.speedDivisor = speedDivisor;
   }
}
