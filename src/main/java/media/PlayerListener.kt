package media

import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters

// Stands for androidx.media3.common.Player.Listener, with the two callbacks under the names the
// merged ListenerSet events call.
interface PlayerListener : Player.Listener {

    fun onMetadataChanged(metadata: MediaMetadata) {
        onMediaMetadataChanged(metadata)
    }

    fun onParametersChanged(parameters: TrackSelectionParameters) {
        onTrackSelectionParametersChanged(parameters)
    }
}
