package model

/** The splash ad state, under the package the splash helpers import it from. */
typealias AdLoadState = app.ads.AdLoadState
