package app.containers

// Stands for androidx.media3.extractor.mkv.MatroskaExtractor (Matroska/WebM containers).
typealias ContainerExtractor = androidx.media3.extractor.mkv.MatroskaExtractor
