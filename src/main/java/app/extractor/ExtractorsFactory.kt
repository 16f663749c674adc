package app.extractor

// Stands for androidx.media3.extractor.ExtractorsFactory.
typealias ExtractorsFactory = androidx.media3.extractor.ExtractorsFactory
