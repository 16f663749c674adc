/*
 * Returns the SavedStateHandlesViewModel of a ViewModelStoreOwner, creating it on first use. The
 * factory always builds an empty holder. Because the key is fixed, every call on the same owner
 * returns the same instance from that owner's ViewModelStore.
 */
package androidx.lifecycle

/**
 * Stands for androidx.lifecycle.SavedStateHandleSupport's savedStateHandlesVM: the owner's
 * SavedStateHandles holder.
 */
object SavedStateHandles {
    private const val HANDLES_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM"

    @JvmStatic
    fun viewModelOf(owner: ViewModelStoreOwner): SavedStateHandlesViewModel {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SavedStateHandlesViewModel() as T
        }
        return ViewModelProvider(owner, factory)[HANDLES_KEY, SavedStateHandlesViewModel::class.java]
    }
}
