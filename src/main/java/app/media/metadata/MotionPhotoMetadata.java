package app.media.metadata;

import app.util2.AppUtils;

import media.MetadataEntry;

/**
 * Immutable holder of five positions, sizes and timestamps. equals, hashCode and toString each
 * cover all five fields, so a new field must be added to all three.
 */
public final class MotionPhotoMetadata implements MetadataEntry {
   public final long photoStartPosition;
   public final long photoSize;
   public final long photoPresentationTimestampUs;
   public final long videoStartPosition;
   public final long videoSize;

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null) {
         Class otherClass = o.getClass();
         // Compares exact classes rather than using instanceof, which keeps equals symmetric.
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

   public int hashCode() {
      // Uses a 17/31 fold over the five field hashes. If every field hash is 0, the result is 17 *
      // 31^5 = 486695567. Int multiplication wraps silently on overflow.
      int result = (17 * 31 + AppUtils.hashLong(this.photoStartPosition)) * 31;
      result = (AppUtils.hashLong(this.photoSize) + result) * 31;
      result = (AppUtils.hashLong(this.photoPresentationTimestampUs) + result) * 31;
      result = (AppUtils.hashLong(this.videoStartPosition) + result) * 31;
      // The sum is taken as a long and then narrowed, which keeps the low 32 bits, the same as
      // plain int addition.
      return (int)(AppUtils.hashLong(this.videoSize) + (long)result);
   }

   /**
    * Values are stored as given, with no range checks, so negative values are accepted.
    */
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
}
