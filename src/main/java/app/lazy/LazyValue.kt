package app.lazy

/** The pager-page binding (same merged class as shared.LazyValue). */
typealias LazyValue = shared.LazyValue
