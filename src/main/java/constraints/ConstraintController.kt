package constraints

import A2.r_2
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A controller that checks work against the state read from [tracker].
 */
abstract class ConstraintController(
    val tracker: y2.e_2,
) : e_2 {
    /**
     * Returns the id of the constraint this controller checks.
     */
    abstract val constraintId: Int

    /**
     * Returns `true` when [value] from the tracker keeps matching work from running.
     */
    abstract fun isSatisfied(value: Any?): Boolean

    /**
     * Returns whether [workSpec] needs this constraint and the tracker's current state holds it back.
     */
    override fun b(workSpec: r_2): Boolean {
        // This reads the tracker's current state directly, not the cached tracker.e. Work for
        // which c() is false is never held back.
        return c(workSpec) && isSatisfied(tracker.a())
    }

    override fun a(constraints: r2.f_2): xa.c_2 {
        // Each call builds a new ConstraintTrackerFlow, so each collection registers its own
        // listener.
        return xa.c_2(ConstraintTrackerFlow(this), EmptyCoroutineContext, -2, wa.a_2.SUSPEND)
    }
}
