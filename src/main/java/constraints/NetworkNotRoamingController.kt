package constraints

import androidx.work.Logger
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import androidx.work.NetworkType

class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController(tracker) {
    /**
     * NetworkMeteredController and the network-state constructor of TypedConstraintController use this
     * same id.
     */
    override val constraintId: Int = 7

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    override fun isConstrained(value: Any?): Boolean {
        val state = value as NetworkState
        // Work is held back unless both isConnected and isNotRoaming are true.
        return !state.isConnected || !state.isNotRoaming
    }

    companion object {
        private val TAG: String = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
