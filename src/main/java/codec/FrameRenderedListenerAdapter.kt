/*
 * Adapts MediaCodec's rendered-frame listener to the app callback, reporting the adapter instead
 * of the codec.
 */
package codec

import android.media.MediaCodec
import video.FrameRenderedCallback

// Stands for the platform OnFrameRenderedListener lambda media3 adapters register: forwards each
// rendered frame to the callback with the adapter in place of the raw codec.
class FrameRenderedListenerAdapter(
    @JvmField val adapter: CodecAdapter,
    @JvmField val callback: FrameRenderedCallback,
    @JvmField val kind: Int
) : MediaCodec.OnFrameRenderedListener {
    override fun onFrameRendered(codec: MediaCodec, presentationTimeUs: Long, nanoTime: Long) {
        // The raw codec argument is dropped; both times pass through unchanged.
        callback.onFrameRendered(adapter, presentationTimeUs, nanoTime)
    }
}
