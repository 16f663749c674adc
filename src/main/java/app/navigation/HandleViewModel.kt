package app.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** View model that keeps the handle it was created with. */
class HandleViewModel(@JvmField val handle: SavedStateHandle) : ViewModel()
