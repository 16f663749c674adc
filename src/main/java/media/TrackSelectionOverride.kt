package media

// Stands for androidx.media3.common.TrackSelectionOverride.
typealias TrackSelectionOverride = androidx.media3.common.TrackSelectionOverride
