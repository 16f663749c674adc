/*
 * Wraps a list of slow-motion segments as a media3 metadata entry and rejects, at construction,
 * any list in which a segment starts before the previous one ends. Equality and hashing defer to
 * the list, so they depend on segment order.
 */
package app.media.metadata;

import java.util.ArrayList;

import androidx.media3.common.Metadata;

import androidx.media3.common.util.Assertions;

public final class SlowMotionData implements Metadata.Entry {
   public final ArrayList segments;

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null) {
         Class otherClass = o.getClass();
         return SlowMotionData.class == otherClass && this.segments.equals(((SlowMotionData)o).segments);
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.segments.hashCode();
   }

   public String toString() {
      return "SlowMotion: segments=".concat(String.valueOf(this.segments));
   }

   /**
    * The list is stored as given; a null list fails with NullPointerException at isEmpty.
    */
   public SlowMotionData(ArrayList segments) {
      this.segments = segments;
      boolean empty = segments.isEmpty();
      boolean overlapping = false;
      if (!empty) {
         long previousEndTimeMs = ((SlowMotionSegment)segments.get(0)).endTimeMs;

         // Compares each start only with the end of the segment just before it, and touching is
         // allowed: [0–100, 100–200] passes, while [0–100, 50–150] stops here because 50 < 100.
         // Empty and single-segment lists skip the loop.
         for(int i = 1; i < segments.size(); ++i) {
            if (((SlowMotionSegment)segments.get(i)).startTimeMs < previousEndTimeMs) {
               overlapping = true;
               break;
            }

            previousEndTimeMs = ((SlowMotionSegment)segments.get(i)).endTimeMs;
         }
      }

      // Segments must not overlap.
      Assertions.checkArgument(!overlapping);
   }

   // Metadata.Entry is Parcelable.
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(android.os.Parcel dest, int flags) {
      // Writes the count first, then start, end and speed divisor for each segment, so a reader
      // knows how many triples follow.
      dest.writeInt(segments.size());
      for (Object o : segments) {
         SlowMotionSegment segment = (SlowMotionSegment) o;
         dest.writeLong(segment.startTimeMs);
         dest.writeLong(segment.endTimeMs);
         dest.writeInt(segment.speedDivisor);
      }
   }
}
