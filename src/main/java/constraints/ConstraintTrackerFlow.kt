package constraints

import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Registers a listener on the controller's tracker, reports the tracker's initial state to it and
 * keeps the producer open until it is closed.
 */
class ConstraintTrackerFlow(
    val controller: ConstraintController,
) : suspend (ProducerScope<ConstraintsState>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<ConstraintsState>) {
        val listener = ConstraintStateListener(controller, scope)
        @Suppress("UNCHECKED_CAST")
        val tracker = controller.tracker as ConstraintTracker<Any?>
        // Under the tracker's lock: the first listener reads the state and starts the tracking;
        // a newly added listener gets the current state at once.
        tracker.addListener(listener)
        scope.awaitClose { tracker.removeListener(listener) }
    }
}
