package loading

// Stands for androidx.media3.exoplayer.source.MediaLoadData.
typealias MediaLoadData = androidx.media3.exoplayer.source.MediaLoadData
