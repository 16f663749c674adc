/*
 * Holds mutable counters in public fields that a playback event handler updates in place; each one
 * starts at zero or null, and nothing here resets them.
 */
package analytics

import androidx.media3.common.PlaybackException

/**
 * The running playback statistics a CallbackHandler event adds to: the last player error, the
 * decoded frame totals and the data type of the last load.
 */
class PlaybackStats {
    @JvmField
    var lastError: PlaybackException? = null

    @JvmField
    var droppedFrames: Int = 0

    @JvmField
    var renderedFrames: Int = 0

    @JvmField
    var loadDataType: Int = 0
}
