package app.frames

// Stands for androidx.media3.extractor.mp4.Mp4Extractor (MP4 files, the usual post/reel video).
typealias FrameExtractor = androidx.media3.extractor.mp4.Mp4Extractor
