/*
 * Wraps a ViewModelProvider built from an untyped owner and factory, so callers can fetch view
 * models by Kotlin class. createProvider casts its arguments and throws ClassCastException when
 * they are not a ViewModelStoreOwner and a ViewModelProvider.Factory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/** Stands for androidx.lifecycle.ViewModelProvider.create(owner, factory), with get(KClass). */
object KClassViewModelProvider {
    class Provider(private val provider: ViewModelProvider) {
        /**
         * Returns the owner's cached instance for that class, or creates it through the factory on
         * the first request.
         */
        fun <T : ViewModel> get(modelClass: KClass<T>): T = provider[modelClass.java]
    }

    @JvmStatic
    fun createProvider(owner: Any, factory: Any): Provider =
        Provider(ViewModelProvider(owner as ViewModelStoreOwner, factory as ViewModelProvider.Factory))
}
