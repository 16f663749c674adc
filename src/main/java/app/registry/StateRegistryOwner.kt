package app.registry

import androidx.lifecycle.I_2
import androidx.savedstate.SavedStateRegistryOwner

/** Stands for androidx.savedstate.SavedStateRegistryOwner whose lifecycle is a LifecycleRegistry (I_2). */
interface StateRegistryOwner : SavedStateRegistryOwner {
    override val lifecycle: I_2
}
