package constraints

import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec as r_2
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
    abstract fun isSatisfied(value: Any?): Boolean

    /** Whether [workSpec] asks for this constraint. */
    abstract fun c(workSpec: r_2): Boolean

    /**
     * Returns whether [workSpec] needs this constraint and the tracker's current state holds it back.
     */
    fun b(workSpec: r_2): Boolean {
        // This reads the tracker's current state directly, not the cached tracker.state. Work for
        // which c() is false is never held back.
        return c(workSpec) && isSatisfied(tracker.readSystemState())
    }

    fun a(constraints: androidx.work.Constraints): Flow<ConstraintsState> {
        // Each call builds a new ConstraintTrackerFlow, so each collection registers its own
        // listener.
        return callbackFlow(ConstraintTrackerFlow(this))
    }
}
