/*
 * Wraps a descriptor and delegates every member except its name, which gets the class's simple
 * name appended; equality rests on the wrapped descriptor and the class.
 */
package app.descriptors

import kotlin.reflect.KClass

// Stands for kotlinx.serialization's ContextDescriptor: a descriptor tied to the class it serves.
class ContextualDescriptor(
    @JvmField val original: SerialDescriptor,
    /** The KClass (or Class) the descriptor belongs to. */
    @JvmField val kClass: Any
) : SerialDescriptor by original {
    /**
     * E.g. original name kotlin.Any with kClass String gives kotlin.Any<String>.
     */
    override val serialName: String = "${original.serialName}<${simpleName(kClass)}>"

    override fun equals(other: Any?): Boolean =
        other is ContextualDescriptor && original == other.original && kClass == other.kClass

    override fun hashCode(): Int = 31 * kClass.hashCode() + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $kClass, original: $original)"

    private companion object {
        /**
         * Accepts a KClass, a Class, or anything else, which is named by its toString.
         */
        fun simpleName(type: Any): String? = when (type) {
            is KClass<*> -> type.java.simpleName
            is Class<*> -> type.simpleName
            else -> type.toString()
        }
    }
}
