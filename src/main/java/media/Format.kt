package media

// Stands for androidx.media3.common.Format.
typealias Format = androidx.media3.common.Format
