package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Stands for androidx.lifecycle.SavedStateHandleSupport and LifecycleOwnerKt:
 * b = createSavedStateHandle(extras), d = lifecycleScope, e = the owner's SavedStateHandles holder.
 */
object j0_2 {
    private const val HANDLES_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM"

    @JvmStatic
    fun b(extras: CreationExtras): SavedStateHandle = extras.createSavedStateHandle()

    @JvmStatic
    fun d(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun e(owner: ViewModelStoreOwner): m0_2 {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = m0_2() as T
        }
        return ViewModelProvider(owner, factory)[HANDLES_KEY, m0_2::class.java]
    }
}
