package app.integrations

// Stands for androidx.media3.exoplayer.image.ImageDecoderException.
typealias ImageDecoderException = androidx.media3.exoplayer.image.ImageDecoderException
