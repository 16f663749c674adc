package app.callbacks

/** A native-ad-returned callback that captures nothing (the grouped no-op callbacks). */
typealias AdLoadCallback = app.batchdownload.CompletionCallback
