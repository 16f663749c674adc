package app.ui.main

/** What the main screen's banner listener runs when the banner fails to load. */
typealias FailureCallback = () -> Unit
