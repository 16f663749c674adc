package media

// Stands for androidx.media3.common.TrackGroup.
typealias TrackGroup = androidx.media3.common.TrackGroup
