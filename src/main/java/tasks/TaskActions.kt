package tasks

/** A download callback that captures nothing (the grouped no-op callbacks). */
typealias TaskActions = app.batchdownload.CompletionCallback
