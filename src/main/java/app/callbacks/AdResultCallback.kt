package app.callbacks

/** An ad could-not-show callback that captures nothing (the grouped no-op callbacks). */
typealias AdResultCallback = app.batchdownload.CompletionCallback
