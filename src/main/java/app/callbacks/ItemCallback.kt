package app.callbacks

/** A media list row's click callback: gets the row's item (or, for selection lists, the count). */
typealias ItemCallback = (Any?) -> Any?
