package constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.NetworkState
import android.os.Build
import androidx.work.NetworkType

/**
 * A controller whose checks are picked by [kind], which is set by the constructor used.
 */
class TypedConstraintController : ConstraintController {
    val kind: Int
    override val constraintId: Int

    constructor(tracker: ConstraintTracker<Boolean>) : super(tracker) {
        this.kind = 0

        this.constraintId = 6
    }

    /**
     * The Byte value only selects this constructor and is never read.
     */
    constructor(tracker: ConstraintTracker<Boolean>, marker: Byte) : super(tracker) {
        this.kind = 1

        this.constraintId = 5
    }

    /**
     * Only this constructor takes kind from the caller. Here hasConstraint() and isConstrained() have branches
     * for 2 and 3, and any other value above 1 goes to the else branches.
     */
    constructor(tracker: ConstraintTracker<NetworkState>, kind: Int) : super(tracker) {
        this.kind = kind

        this.constraintId = 7
    }

    /**
     * The Char value only selects this constructor and is never read.
     */
    constructor(tracker: ConstraintTracker<Boolean>, marker: Char) : super(tracker) {
        this.kind = 4

        this.constraintId = 9
    }

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        when (kind) {
            0 -> return workSpec.constraints.requiresCharging()

            1 -> return workSpec.constraints.requiresBatteryNotLow()

            2 -> return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

            3 -> {
                val type = workSpec.constraints.requiredNetworkType
                // TEMPORARILY_UNMETERED counts only from API R on. Below that, only UNMETERED
                // makes this constraint apply.
                return type == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && type == NetworkType.TEMPORARILY_UNMETERED)
            }

            else -> return workSpec.constraints.requiresStorageNotLow()
        }
    }

    override fun isConstrained(value: Any?): Boolean {
        when (this.kind) {
            0 -> {
                // The cast throws if the tracker value is not a Boolean. The same holds for each
                // cast below.
                val isDeviceIdle = value as Boolean
                return !isDeviceIdle
            }

            1 -> {
                val isDeviceStorageLow = value as Boolean
                return !isDeviceStorageLow
            }

            2 -> {
                val state = value as NetworkState
                // From API O, work is held back unless both isConnected and isValidated are true.
                // Before that, only isConnected is checked.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    !state.isConnected || !state.isValidated
                } else {
                    !state.isConnected
                }
            }

            3 -> {
                val state = value as NetworkState
                // Work is held back when isConnected is false or isMetered is true.
                return !state.isConnected || state.isMetered
            }

            else -> {
                // Kind 4, and any kind outside 0..3, is handled here.
                val isDeviceCharging = value
                return !(isDeviceCharging as Boolean)
            }
        }
    }
}
