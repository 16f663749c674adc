package app.callback

/** A list row callback of any arity (a pick callback of (item, position), a feedback pick...). */
typealias ItemCallback = Function<Any?>
