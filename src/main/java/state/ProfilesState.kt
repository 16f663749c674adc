/*
 * Profile-list states that callers tell apart by checking for ProfilesLoaded, which carries the
 * list, or by comparing with the two enum values.
 */
package state

import app.media.Profile

/** State of the home screen's "recently downloaded" profiles. */
interface ProfilesState

/** The stored profiles. */
class ProfilesLoaded(@JvmField val data: List<Profile>) : ProfilesState {
    override fun toString() = "ProfilesLoaded(data=$data)"
}

/** The states that carry no list. */
enum class ProfilesSentinel : ProfilesState {
    Loading,
    Empty,
}
