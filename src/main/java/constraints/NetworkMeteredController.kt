package constraints

import A2.r_2
import android.os.Build
import r2.y_2
import r2.z_2

class NetworkMeteredController(tracker: y2.g_2) :
    ConstraintController(tracker) {
    /**
     * NetworkNotRoamingController and the y2.g_2 constructor of TypedConstraintController use this
     * same id.
     */
    override val constraintId: Int = 7

    override fun c(workSpec: r_2): Boolean {
        return workSpec.j.a == z_2.METERED
    }

    override fun isSatisfied(value: Any?): Boolean {
        val state = value as w2.g_2
        // Below API 26 the warning is logged on every check, and only a decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            y_2.e().a(NetworkMeteredController.Companion.TAG, "Metered network constraint is not supported before API 26, only checking for connected state.")
            return !state.a
        }

        // From API 26, work is held back unless both a and c are true.
        return !state.a || !state.c
    }

    companion object {
        val TAG: String = y_2.g("NetworkMeteredCtrlr")
    }
}
