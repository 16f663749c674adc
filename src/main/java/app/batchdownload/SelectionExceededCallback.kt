package app.batchdownload

/** What the batch posts grid calls when a pick would go past the remaining downloads. */
typealias SelectionExceededCallback = () -> Any?
