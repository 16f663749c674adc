/*
 * A ViewModel whose map lives as long as the owner's ViewModelStore keeps it, so stored handles
 * outlast a configuration change.
 */
package androidx.lifecycle

/**
 * Stands for androidx.lifecycle.SavedStateHandlesVM: the SavedStateHandles of one
 * ViewModelStoreOwner, by key.
 */
class SavedStateHandlesViewModel : ViewModel() {
    @JvmField
    val handles: MutableMap<String, SavedStateHandle> = mutableMapOf()
}
