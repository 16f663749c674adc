/*
 * A callback that receives one SEI payload buffer together with its frame time.
 */
package buffers

import androidx.media3.common.util.ParsableByteArray

// Stands for media3's ReorderingSeiMessageQueue.SeiConsumer: receives one SEI payload with its time.
fun interface TimedDataConsumer {
    fun dispatchFrame(frameTimeNanos: Long, seiBuffer: ParsableByteArray)
}
