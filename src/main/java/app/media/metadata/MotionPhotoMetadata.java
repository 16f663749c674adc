/*
 * Immutable media3 metadata entry holding five long values: where a still photo and a video sit,
 * plus the photo's timestamp in microseconds. Equality, hashing, the text form and parcel writing
 * all read the same five fields, so a new field must be added to each of them.
 */
package app.media.metadata;

import com.google.common.primitives.Longs;

import androidx.media3.common.Metadata;

public final class MotionPhotoMetadata implements Metadata.Entry {
   public final long photoStartPosition;
   public final long photoSize;
   public final long photoPresentationTimestampUs;
   public final long videoStartPosition;
   public final long videoSize;

   /**
    * Equal only to another instance of exactly this class whose five fields all match; null or any
    * other class gives false.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null) {
         Class otherClass = o.getClass();
         if (MotionPhotoMetadata.class == otherClass) {
            MotionPhotoMetadata other = (MotionPhotoMetadata)o;
            if (this.photoStartPosition == other.photoStartPosition && this.photoSize == other.photoSize && this.photoPresentationTimestampUs == other.photoPresentationTimestampUs && this.videoStartPosition == other.videoStartPosition && this.videoSize == other.videoSize) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Adds each field's Guava long hash (its high and low 32 bits XORed) to a running value and
    * multiplies by 31 between fields. With all fields zero the value is 16337, 506447, 15699857
    * and then 486695567, which is returned.
    */
   public int hashCode() {
      int result = (17 * 31 + Longs.hashCode(this.photoStartPosition)) * 31;
      result = (Longs.hashCode(this.photoSize) + result) * 31;
      result = (Longs.hashCode(this.photoPresentationTimestampUs) + result) * 31;
      result = (Longs.hashCode(this.videoStartPosition) + result) * 31;
      // Adding as long and casting back to int keeps only the low 32 bits, the same result as
      // wrapping int addition.
      return (int)(Longs.hashCode(this.videoSize) + (long)result);
   }

   public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
      this.photoStartPosition = photoStartPosition;
      this.photoSize = photoSize;
      this.photoPresentationTimestampUs = photoPresentationTimestampUs;
      this.videoStartPosition = videoStartPosition;
      this.videoSize = videoSize;
   }

   public String toString() {
      long photoStartPosition = this.photoStartPosition;
      long photoSize = this.photoSize;
      long photoPresentationTimestampUs = this.photoPresentationTimestampUs;
      long videoStartPosition = this.videoStartPosition;
      long videoSize = this.videoSize;
      return "Motion photo metadata: photoStartPosition=" + photoStartPosition + ", photoSize=" + photoSize + ", photoPresentationTimestampUs=" + photoPresentationTimestampUs + ", videoStartPosition=" + videoStartPosition + ", videoSize=" + videoSize;
   }

   // Metadata.Entry is Parcelable.
   @Override
   public int describeContents() {
      // Zero means the parcel carries no file descriptors.
      return 0;
   }

   /**
    * Writes the five longs in field order; whatever reads the parcel back must read them in this
    * same order.
    */
   @Override
   public void writeToParcel(android.os.Parcel dest, int flags) {
      dest.writeLong(photoStartPosition);
      dest.writeLong(photoSize);
      dest.writeLong(photoPresentationTimestampUs);
      dest.writeLong(videoStartPosition);
      dest.writeLong(videoSize);
   }
}
