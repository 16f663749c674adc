package r2

import generated.GeneratedComponent

/** Stands for dagger.hilt.internal.GeneratedComponentManager on the application; b() = generatedComponent(). */
interface b_2 : GeneratedComponent {
    fun b(): Any

    override fun generatedComponent(): Any = b()
}
