package app.extractor

// Stands for androidx.media3.extractor.ExtractorInput.
typealias ExtractorInput = androidx.media3.extractor.ExtractorInput
