/*
 * Type aliases that let code in this package name the fetch-state and error-state classes without
 * importing their own packages. No new types are created.
 */
package state

// The link fetch states, named from this package (same classes as app.events).
typealias EmptyEvent = app.events.EmptyEvent
typealias LoadingEvent = app.events.LoadingEvent
typealias ProgressEvent = app.events.ProgressEvent
typealias TimeoutEvent = app.events.TimeoutEvent
typealias CompleteEvent = app.events.CompleteEvent
typealias SuccessEvent = app.events.SuccessEvent
typealias ErrorEvent = app.events.ErrorEvent
typealias ErrorState = app.uistate.ErrorState
