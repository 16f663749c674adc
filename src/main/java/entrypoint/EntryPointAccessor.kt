package entrypoint

import dagger.hilt.EntryPoints

/** Stands for dagger.hilt.EntryPoints.get (arguments in the other order). */
object EntryPointAccessor {
    @JvmStatic
    fun <T> lookup(entryPoint: Class<T>, component: Any): T = EntryPoints.get(component, entryPoint)
}
