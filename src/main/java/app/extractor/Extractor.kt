package app.extractor

// Stands for androidx.media3.extractor.Extractor.
typealias Extractor = androidx.media3.extractor.Extractor
