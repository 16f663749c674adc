package y2

import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker

// WorkManager's constraint trackers under the names constraints/*.kt use (a shrunk build's names).

/** Any tracker (ConstraintController's). */
typealias e_2 = ConstraintTracker<*>

/** A tracker of a Boolean state (battery charging / not low, storage not low). */
typealias a_2 = ConstraintTracker<Boolean>

/** The network state tracker. */
typealias g_2 = ConstraintTracker<NetworkState>
