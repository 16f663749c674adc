package app.ui.listeners

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

// Stands for media3 PlayerControlView's TrackInformation: one selectable track of a group, with its label.
class TrackInfo(@JvmField val tracksGroup: Tracks.Group, @JvmField val trackIndex: Int, @JvmField val trackName: String)

// The media track group of a Tracks.Group (its type is the track type).
val Tracks.Group.trackGroup: TrackGroup get() = mediaTrackGroup
