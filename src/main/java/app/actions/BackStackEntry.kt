/*
 * Wraps a NavBackStackEntry and exposes its destination, its lifecycle and its default ViewModel
 * factory. Equality and hashing delegate to the wrapped entry, so two wrappers of the same entry
 * match in sets and maps.
 */
package app.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

// Stands for androidx.navigation.NavBackStackEntry; [entryImpl] is the state its SavedStateHandle
// access checks.
class BackStackEntry(@JvmField val entry: NavBackStackEntry) {

    val destination: Destination
        get() = Destination.of(entry.destination)

    @JvmField
    val entryImpl = EntryImpl(entry)

    class EntryImpl(@JvmField val entry: NavBackStackEntry) {
        // The entry's saved state is attached once its lifecycle has left INITIALIZED.
        val isAttached: Boolean
            get() = entry.lifecycle.currentState != Lifecycle.State.INITIALIZED

        val lifecycleRegistry: Lifecycle
            get() = entry.lifecycle

        @JvmField
        val defaultFactory: Lazy<ViewModelProvider.Factory> = lazy { entry.defaultViewModelProviderFactory }
    }

    override fun equals(other: Any?): Boolean = other is BackStackEntry && other.entry == entry

    override fun hashCode(): Int = entry.hashCode()
}
