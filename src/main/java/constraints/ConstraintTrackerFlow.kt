package constraints

import r2.y_2
import wa.r_2

/**
 * Registers a listener on the controller's tracker, reports the tracker's initial state to it and
 * keeps the producer open until it is closed.
 */
class ConstraintTrackerFlow(
    val controller: ConstraintController,
) : suspend (r_2) -> Unit {
    override suspend fun invoke(scope: r_2) {
        val listener = a_2(controller, scope)
        val tracker = controller.tracker
        // The lock on tracker.c makes adding a listener, starting tracking and sending the first
        // report one step for all callers.
        synchronized(tracker.c) {
            if (tracker.d.add(listener)) {
                // The first listener starts the tracking.
                if (tracker.d.size == 1) {
                    // The state is read and stored in tracker.e before tracking starts, so
                    // listeners added later get it from there.
                    tracker.e = tracker.a()
                    y_2.e().a(y2.f_2.a, "${tracker.javaClass.simpleName}: initial state = ${tracker.e}")
                    tracker.c()
                }
                // This runs only when the add succeeded, so a listener already registered gets no
                // second report.
                listener.a(tracker.e)
            }
        }
        R4.b_2.c(scope, B2.d_2(6, controller, listener))
    }
}
