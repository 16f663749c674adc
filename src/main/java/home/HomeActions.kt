package home

/** An ad callback that captures nothing (the grouped no-op callbacks). */
typealias HomeActions = app.batchdownload.CompletionCallback
