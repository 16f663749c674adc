package constraints

import A2.r_2
import r2.y_2
import r2.z_2

class NetworkNotRoamingController(tracker: y2.g_2) :
    ConstraintController(tracker) {
    /**
     * NetworkMeteredController and the y2.g_2 constructor of TypedConstraintController use this
     * same id.
     */
    override val constraintId: Int = 7

    override fun c(workSpec: r_2): Boolean {
        return workSpec.j.a == z_2.NOT_ROAMING
    }

    override fun isSatisfied(value: Any?): Boolean {
        val state = value as w2.g_2
        // Work is held back unless both a and d are true.
        return !state.a || !state.d
    }

    companion object {
        private val TAG: String = y_2.g("NetworkNotRoamingCtrlr")
    }
}
