package codec

import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

// Stands for androidx.media3.exoplayer.mediacodec.MediaCodecUtil's MIME helpers.
object CodecSupport {
    @JvmStatic
    fun getAlternativeMimeType(format: Format): String? = MediaCodecUtil.getAlternativeCodecMimeType(format)
}
