package R9

import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.internal.GeneratedComponentManager

/** Stands for dagger.hilt.android.internal.managers.ApplicationComponentManager; b() = generatedComponent(). */
class f_2(supplier: ComponentSupplier) : GeneratedComponentManager<Any> {

    private val manager = ApplicationComponentManager(supplier)

    /** The application component, built once from the supplier on first call. */
    fun b(): Any = manager.generatedComponent()

    override fun generatedComponent(): Any = b()
}
