package tasks

/** The callback a successful task result is handed to. */
typealias ResultCallback = (Any?) -> Any?
