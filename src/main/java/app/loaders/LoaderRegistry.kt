/*
 * Keeps loaders by id in a view model so they survive configuration changes; onCleared empties the
 * map once the owner is gone for good.
 */
package app.loaders

import androidx.collection.SparseArrayCompat
import androidx.lifecycle.ViewModel

// Stands for androidx.loader's LoaderManagerImpl: its view model keeps the loaders across
// configuration changes.
object LoaderRegistry {
    class RegistryViewModel : ViewModel() {
        @JvmField
        val loaders: SparseArrayCompat<Any> = SparseArrayCompat()

        @JvmField
        var creatingLoader: Boolean = false

        override fun onCleared() {
            super.onCleared()
            loaders.clear()
        }
    }
}
