/*
 * Narrows the lifecycle of a saved-state owner to LifecycleRegistry, so holders can move its state
 * without a cast.
 */
package app.registry

import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistryOwner

/** Stands for androidx.savedstate.SavedStateRegistryOwner whose lifecycle is a LifecycleRegistry. */
interface StateRegistryOwner : SavedStateRegistryOwner {
    override val lifecycle: LifecycleRegistry
}
