package media

// Stands for androidx.media3.common.Tracks.
typealias Tracks = androidx.media3.common.Tracks
