package app.download

/**
 * An ad dismissed callback that captures nothing (the grouped no-op callbacks; the same kind 19 as
 * SwitchSupplier(19), which returns Any? and so does not fit a () -> Unit parameter).
 */
typealias SimpleCallback = app.batchdownload.CompletionCallback
