package app.state

/** app.events.ErrorEvent for the Java callers of this package (a subclass, so `is` checks match). */
class ErrorEvent(message: String) : app.events.ErrorEvent(message)
