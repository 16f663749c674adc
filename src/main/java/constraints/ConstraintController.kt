package constraints

import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A controller that checks work against the state read from [tracker].
 */
abstract class ConstraintController(
    val tracker: ConstraintTracker<*>,
) {
    /**
     * Returns the id of the constraint this controller checks.
     */
    abstract val constraintId: Int

    /**
     * Returns `true` when [value] from the tracker keeps matching work from running.
     */
    abstract fun isConstrained(value: Any?): Boolean

    /** Whether [workSpec] asks for this constraint. */
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    /**
     * Returns whether [workSpec] needs this constraint and the tracker's current state holds it back.
     */
    fun isCurrentlyConstrained(workSpec: WorkSpec): Boolean {
        // This reads the tracker's current state directly, not the cached tracker.state. Work for
        // which hasConstraint() is false is never held back.
        return hasConstraint(workSpec) && isConstrained(tracker.readSystemState())
    }

    fun track(constraints: androidx.work.Constraints): Flow<ConstraintsState> {
        // Each call builds a new ConstraintTrackerFlow, so each collection registers its own
        // listener.
        return callbackFlow(ConstraintTrackerFlow(this))
    }
}
