package app.net

// Stands for okhttp3.Protocol.
typealias HttpVersion = okhttp3.Protocol
