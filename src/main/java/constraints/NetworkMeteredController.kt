package constraints

import androidx.work.Logger
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import android.os.Build
import androidx.work.NetworkType

class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController(tracker) {
    /**
     * NetworkNotRoamingController and the network-state constructor of TypedConstraintController use this
     * same id.
     */
    override val constraintId: Int = 7

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED
    }

    override fun isConstrained(value: Any?): Boolean {
        val state = value as NetworkState
        // Below API 26 the warning is logged on every check, and only isConnected decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(NetworkMeteredController.Companion.TAG, "Metered network constraint is not supported before API 26, only checking for connected state.")
            return !state.isConnected
        }

        // From API 26, work is held back unless both isConnected and isMetered are true.
        return !state.isConnected || !state.isMetered
    }

    companion object {
        val TAG: String = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
