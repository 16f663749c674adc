package bytes

// Stands for okio.ByteString.
typealias ByteString = okio.ByteString
