package playback

// Stands for androidx.media3.common.Player.
typealias PlayerBase = androidx.media3.common.Player
