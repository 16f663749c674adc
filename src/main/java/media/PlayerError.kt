package media

// Stands for androidx.media3.common.PlaybackException.
typealias PlayerError = androidx.media3.common.PlaybackException
