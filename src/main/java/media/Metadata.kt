package media

// Stands for androidx.media3.common.MediaMetadata (what Player.Listener.onMediaMetadataChanged receives).
typealias Metadata = androidx.media3.common.MediaMetadata
