/*
 * A ForwardingPlayer that exposes the wrapped player's track-selection parameters under other
 * names, for the track menus to read and replace.
 */
package engine

import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import selection.SelectionParameters

// Stands for the player whose track-selection parameters the track menus read and replace
// (media3 Player.getTrackSelectionParameters / setTrackSelectionParameters).
class EnginePlayer(player: Player) : ForwardingPlayer(player) {

    fun getSelectionParameters(): TrackSelectionParameters = trackSelectionParameters

    fun setSelectionParameters(parameters: SelectionParameters) {
        // Takes a SelectionParameters and stores it as the player's TrackSelectionParameters.
        trackSelectionParameters = parameters
    }

}
