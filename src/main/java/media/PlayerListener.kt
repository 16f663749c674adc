package media

import androidx.media3.common.Player

// Stands for androidx.media3.common.Player.Listener, with the two callbacks under the names the
// merged ListenerSet events call.
interface PlayerListener : Player.Listener {

    fun onMetadataChanged(metadata: Metadata) {
        onMediaMetadataChanged(metadata)
    }

    fun onParametersChanged(parameters: Parameters) {
        onTrackSelectionParametersChanged(parameters)
    }
}
