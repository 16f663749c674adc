/*
 * Wraps a media3 codec description, copying out its name and MIME type and answering whether a
 * format can be decoded.
 */
package codec

import android.media.MediaCodecInfo.CodecCapabilities
import android.os.Build
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

// Stands for androidx.media3.exoplayer.mediacodec.MediaCodecInfo, with the checks the decoder
// ranking uses.
class CodecInfo(@JvmField val info: MediaCodecInfo) {

    @JvmField
    val name: String = info.name

    @JvmField
    val mimeType: String = info.mimeType

    // True when the codec can render without an output surface attached (API 35 feature).
    @JvmField
    val detachedSurfaceSupported: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
        info.capabilities?.isFeatureSupported(CodecCapabilities.FEATURE_DetachedSurface) == true

    /**
     * With [checkPerformance] the resolution/rate limits count too; without it only profile, level
     * and codec type are checked.
     */
    fun isFormatSupported(format: Format, checkPerformance: Boolean): Boolean =
        try {
            // The functional check ignores size and frame-rate limits. For example, a stream above
            // the codec's rate limit passes with checkPerformance false but can fail with it true.
            if (checkPerformance) info.isFormatSupported(format) else info.isFormatFunctionallySupported(format)
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            // A failed capability query counts as unsupported instead of propagating.
            false
        }

    /**
     * The same functional check as isFormatSupported without performance, but
     * DecoderQueryException is not caught here.
     */
    fun isFormatCompatible(format: Format): Boolean = info.isFormatFunctionallySupported(format)

    override fun toString(): String = info.toString()
}
