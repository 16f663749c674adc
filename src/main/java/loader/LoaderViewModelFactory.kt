/*
 * Holds one factory that ignores the requested class and always builds a new LoaderViewModel, cast
 * to the type asked for.
 */
package loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Stands for LoaderManagerImpl.LoaderViewModel.FACTORY: makes the loader view model. */
object LoaderViewModelFactory {
    @JvmField
    val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LoaderViewModel() as T
    }
}
