/*
 * Media3 metadata entry carrying a capture frame rate and a temporal layer count, with field-wise
 * equality, a matching hash and a two-value parcel form.
 */
package app.media.metadata;

import androidx.media3.common.Metadata;

public final class SmtaMetadata implements Metadata.Entry {
   public final float captureFrameRate;
   public final int svcTemporalLayerCount;

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null) {
         Class otherClass = o.getClass();
         if (SmtaMetadata.class == otherClass) {
            SmtaMetadata other = (SmtaMetadata)o;
            if (this.captureFrameRate == other.captureFrameRate && this.svcTemporalLayerCount == other.svcTemporalLayerCount) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Starts from 17*31 = 527 plus the float's hash, multiplies by 31 and adds the layer count; a
    * rate of 0.0f hashes to 0, so with two layers the result is 527*31 + 2 = 16339.
    */
   public int hashCode() {
      int frameRateHash = Float.valueOf(this.captureFrameRate).hashCode();
      return (frameRateHash + 527) * 31 + this.svcTemporalLayerCount;
   }

   public String toString() {
      float captureFrameRate = this.captureFrameRate;
      int svcTemporalLayerCount = this.svcTemporalLayerCount;
      return "smta: captureFrameRate=" + captureFrameRate + ", svcTemporalLayerCount=" + svcTemporalLayerCount;
   }

   public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {
      this.captureFrameRate = captureFrameRate;
      this.svcTemporalLayerCount = svcTemporalLayerCount;
   }

   // Metadata.Entry is Parcelable.
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(android.os.Parcel dest, int flags) {
      // Writes the float, then the int; a reader must take them in that order.
      dest.writeFloat(captureFrameRate);
      dest.writeInt(svcTemporalLayerCount);
   }
}
