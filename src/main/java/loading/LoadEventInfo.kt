package loading

// Stands for androidx.media3.exoplayer.source.LoadEventInfo.
typealias LoadEventInfo = androidx.media3.exoplayer.source.LoadEventInfo
