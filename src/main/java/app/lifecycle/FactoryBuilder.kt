/*
 * Collects view-model initializers in the library builder and turns them into a factory on build,
 * so every class must be registered before build is called.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import kotlin.reflect.KClass

/**
 * Stands for androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder: a factory that builds
 * each registered view-model class with its initializer (a function of the CreationExtras).
 * The int argument is the R8 merge kind and has no effect.
 */
class FactoryBuilder(@Suppress("UNUSED_PARAMETER") kind: Int) {
    private val builder = InitializerViewModelFactoryBuilder()

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> addInitializer(modelClass: KClass<T>, initializer: Function1<*, *>) {
        // Unchecked cast: an initializer that does not accept CreationExtras fails only when the
        // factory runs it, not when it is registered.
        val init = initializer as Function1<CreationExtras, Any?>
        builder.addInitializer(modelClass) { init(this) as T }
    }

    fun build(): ViewModelProvider.Factory = builder.build()
}
