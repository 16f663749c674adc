/*
 * Tracks the codecs registered for loudness control. When a controller is set on API 35 and later,
 * each codec is also added to the platform controller.
 */
package audio

import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.os.Build

// Stands for androidx.media3.exoplayer.audio.LoudnessCodecController: the codecs registered with the
// platform loudness controller (API 35+).
class LoudnessCodecRegistry(@JvmField var controller: LoudnessCodecController? = null) {

    @JvmField
    val codecs: HashSet<MediaCodec> = HashSet()

    fun register(codec: MediaCodec) {
        val platform = controller
        // If the platform controller rejects the codec, it is not tracked here either, so
        // unregister later skips it.
        if (Build.VERSION.SDK_INT >= 35 && platform != null && !platform.addMediaCodec(codec)) {
            return
        }
        // Registering the same codec twice throws IllegalStateException.
        check(codecs.add(codec))
    }

    fun unregister(codec: MediaCodec) {
        // The platform is only told about codecs that were tracked.
        if (codecs.remove(codec) && Build.VERSION.SDK_INT >= 35) {
            controller?.removeMediaCodec(codec)
        }
    }
}
