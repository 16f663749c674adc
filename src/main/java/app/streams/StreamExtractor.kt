package app.streams

// Stands for androidx.media3.extractor.ts.TsExtractor (MPEG transport streams).
typealias StreamExtractor = androidx.media3.extractor.ts.TsExtractor
