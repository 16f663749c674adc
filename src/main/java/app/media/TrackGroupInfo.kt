package app.media

// Stands for androidx.media3.common.TrackGroup.
typealias TrackGroupInfo = androidx.media3.common.TrackGroup
