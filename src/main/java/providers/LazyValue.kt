/*
 * Wraps the library's ViewModelLazy so that producers typed only as Function0 can be used. Each
 * producer's result is cast to the store, factory or extras type when the view model is first
 * read, and that instance is then reused.
 */
package providers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Stands for androidx.lifecycle.ViewModelLazy: the view model of [viewModelClass], made on first
 * read from the store, factory and creation extras the three producers give.
 */
class LazyValue<VM : ViewModel>(
    viewModelClass: KClass<VM>,
    storeProducer: Function0<*>,
    factoryProducer: Function0<*>,
    extrasProducer: Function0<*> = { CreationExtras.Empty }
) : Lazy<VM> {

    // A producer that returns the wrong type fails with ClassCastException on first read, not at
    // construction.
    private val delegate = ViewModelLazy(
        viewModelClass,
        { storeProducer.invoke() as ViewModelStore },
        { factoryProducer.invoke() as ViewModelProvider.Factory },
        { extrasProducer.invoke() as CreationExtras }
    )

    override val value: VM
        get() = delegate.value

    // False until value is first read.
    override fun isInitialized(): Boolean = delegate.isInitialized()
}
