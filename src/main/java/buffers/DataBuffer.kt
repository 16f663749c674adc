package buffers

// Stands for androidx.media3.common.util.ParsableByteArray.
typealias DataBuffer = androidx.media3.common.util.ParsableByteArray
