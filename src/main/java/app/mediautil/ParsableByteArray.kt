package app.mediautil

// Stands for androidx.media3.common.util.ParsableByteArray.
typealias ParsableByteArray = androidx.media3.common.util.ParsableByteArray
