package callbacks

/** A callback with no value (a user list row's tap). */
typealias Callback = () -> Any?
