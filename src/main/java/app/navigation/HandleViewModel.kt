package app.navigation

import androidx.lifecycle.g0_2
import androidx.lifecycle.q0_2

/** View model that keeps the handle it was created with. */
class HandleViewModel(@JvmField val handle: g0_2) : q0_2()
