/*
 * Turns each tracker value into a ConstraintsState and sends it into the channel of a producer
 * flow.
 */
package constraints

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.ConstraintsState
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends the controller's verdict on each tracker state to the flow (WorkManager's listener in
 * ConstraintController.track, left out by the shrinker): NotMet with the constraint's id, or Met.
 */
class ConstraintStateListener(
    private val controller: ConstraintController,
    private val scope: ProducerScope<ConstraintsState>,
) : ConstraintListener<Any?> {
    override fun onConstraintChanged(newValue: Any?) {
        // isConstrained returning true means the constraint blocks the work, so that value maps to
        // NotMet.
        val state = if (controller.isConstrained(newValue)) ConstraintsState.ConstraintsNotMet(controller.constraintId) else ConstraintsState.ConstraintsMet
        // trySend never suspends, so a state the channel cannot take is dropped.
        scope.channel.trySend(state)
    }
}
