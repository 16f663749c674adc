/*
 * Keeps one lazily created ViewModelStore per back stack entry id, for as long as this ViewModel
 * lives.
 */
package app.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

// Stands for androidx.navigation's NavControllerViewModel: one ViewModelStore per back stack entry id.
class BackStackViewModel : ViewModel() {
    private val viewModelStores = HashMap<String, ViewModelStore>()

    fun getViewModelStore(backStackEntryId: String): ViewModelStore =
        viewModelStores.getOrPut(backStackEntryId) { ViewModelStore() }

    fun clear(backStackEntryId: String) {
        // Removing an unknown id does nothing. A known store is cleared as it is removed, so its
        // ViewModels receive onCleared.
        viewModelStores.remove(backStackEntryId)?.clear()
    }

    override fun onCleared() {
        for (store in viewModelStores.values) {
            store.clear()
        }
        viewModelStores.clear()
    }
}
