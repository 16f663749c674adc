/*
 * The codec operations a renderer uses: dequeue input and output indices, queue plain or encrypted
 * input, reach buffers and the output format, release or render outputs, and flush, reconfigure or
 * release the codec. AsyncCodecAdapter implements it over an asynchronous MediaCodec.
 */
package codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.view.Surface
import androidx.media3.decoder.CryptoInfo
import video.FrameRenderedCallback
import java.nio.ByteBuffer

// Stands for androidx.media3.exoplayer.mediacodec.MediaCodecAdapter.
interface CodecAdapter {
    /**
     * Returns a buffer index, or a negative MediaCodec INFO_ constant when none is ready.
     */
    fun dequeueInputIndex(): Int
    fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long)
    fun queueSecureInputBuffer(index: Int, info: CryptoInfo, presentationTimeUs: Long, flags: Int)
    fun dequeueOutputIndex(info: MediaCodec.BufferInfo): Int
    fun getOutputBuffer(index: Int): ByteBuffer?
    fun getInputBuffer(index: Int): ByteBuffer?
    fun getOutputFormat(): MediaFormat
    fun releaseOutputBuffer(index: Int)
    fun releaseOutputBufferAt(index: Int, renderTimeStampNs: Long)
    fun setOutputSurface(surface: Surface)
    fun flush()
    fun detachOutputSurface()
    fun setParameters(bundle: Bundle)
    fun setVideoScalingMode(mode: Int)
    fun setFrameRenderedListener(listener: FrameRenderedCallback, handler: Handler)
    fun release()
}
