package app.callbacks

/** What a banner listener runs when its banner fails to load. */
typealias ActionCallback = () -> Unit
