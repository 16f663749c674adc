package app.listeners

/** The feedback row listener is app.clicks.FeedbackClickListener (its (position, adapter) form). */
typealias FeedbackClickListener = app.clicks.FeedbackClickListener
