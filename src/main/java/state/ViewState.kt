/*
 * Puts a list state and one-time navigation outcomes under one interface, so that a single flow
 * can publish both.
 */
package state

import app.media.Profile

/** States of the recently-visited (EvveTor) screen, published on the view model's timeout flow. */
interface ViewState

/** The recently visited profiles to list. */
class ItemsLoaded(@JvmField val items: List<Profile>) : ViewState {
    override fun toString() = "ItemsLoaded(items=$items)"
}

/** One-time navigation of that screen: None, or back to the main screen. */
enum class NavEvent : ViewState {
    None,
    NavigateToMain,
}
