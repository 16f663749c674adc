/*
 * Says whether a KClass's Java class is an interface.
 */
package app.platform

import kotlin.reflect.KClass

/** kotlinx.serialization's platform checks: isInterface(KClass). */
object PlatformChecks {
    @JvmStatic
    fun isInterface(type: KClass<*>): Boolean = type.java.isInterface
}
