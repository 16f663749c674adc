/*
 * Mutable frame totals; add folds another counter's totals into this one and leaves the other
 * counter unchanged.
 */
package player

// Stands for the frame totals of media3's DecoderCounters that playback statistics add up.
class DecoderCounters {
    @JvmField
    var droppedFrames: Int = 0

    @JvmField
    var renderedFrames: Int = 0

    fun add(other: DecoderCounters) {
        droppedFrames += other.droppedFrames
        renderedFrames += other.renderedFrames
    }
}
