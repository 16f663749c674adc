package base

/** An ad callback that captures nothing (the grouped no-op callbacks). */
typealias BaseActions = app.batchdownload.CompletionCallback
