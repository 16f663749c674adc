package captions

// Stands for androidx.media3.extractor.TrackOutput.
typealias TrackOutput = androidx.media3.extractor.TrackOutput
