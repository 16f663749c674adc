package analytics

import media.PlayerError

/**
 * The running playback statistics a CallbackHandler event adds to: the last player error, the
 * decoded frame totals and the data type of the last load.
 */
class PlaybackStats {
    @JvmField
    var lastError: PlayerError? = null

    @JvmField
    var droppedFrames: Int = 0

    @JvmField
    var renderedFrames: Int = 0

    @JvmField
    var loadDataType: Int = 0
}
