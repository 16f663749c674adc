package app.feedback

/** The feedback options list's pick callback: gets the picked FeedbackModel. */
typealias ClickCallback = (Any?) -> Any?
