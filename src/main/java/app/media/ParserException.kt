package app.media

// Stands for androidx.media3.common.ParserException.
typealias ParserException = androidx.media3.common.ParserException
