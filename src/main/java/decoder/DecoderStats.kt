package decoder

// Stands for androidx.media3.exoplayer.DecoderCounters.
typealias DecoderStats = androidx.media3.exoplayer.DecoderCounters
