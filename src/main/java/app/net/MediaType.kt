package app.net

// Stands for okhttp3.MediaType.
typealias MediaType = okhttp3.MediaType
