/*
 * Mutable holder whose playbackInfo and metadata can both be replaced; both start from
 * MediaMetadata.EMPTY.
 */
package player

import androidx.media3.common.MediaMetadata

// Stands for media3's ExoPlayerImpl as read by its listener events: the current playback info.
class PlayerImpl {
    @JvmField
    var playbackInfo: PlaybackInfo = PlaybackInfo(MediaMetadata.EMPTY)

    class PlaybackInfo(@JvmField var metadata: MediaMetadata)
}
