/*
 * Finds a class's generated serializer by reflection. It tries a static Companion field, then a
 * nested class named Companion, then a static INSTANCE field, and calls the first public
 * no-argument serializer() on that holder. Each try runs inside runCatching, so any reflection
 * failure counts as not found and the next try runs. The result is null when all fail or when the
 * input is neither a KClass nor a Class.
 */
package app.serializers

import kotlin.reflect.KClass

// Stands for kotlinx.serialization's compiled-serializer lookup (serializerOrNull for a class):
// the serializer the plugin generated on the class's companion, or its object instance's.
object SerializerLookup {
    @JvmStatic
    fun findSerializer(type: Any): Any? {
        val jClass: Class<*> = when (type) {
            is KClass<*> -> type.java
            is Class<*> -> type
            else -> return null
        }
        return fromCompanion(jClass) ?: fromNamedCompanion(jClass) ?: fromObjectInstance(jClass)
    }

    private fun fromCompanion(jClass: Class<*>): Any? = runCatching {
        val field = jClass.declaredFields.firstOrNull {
            it.name == "Companion" && java.lang.reflect.Modifier.isStatic(it.modifiers)
        } ?: return null
        field.isAccessible = true
        // A static field holding null counts as no companion.
        val companion = field.get(null) ?: return null
        invokeSerializer(companion)
    }.getOrNull()

    private fun fromNamedCompanion(jClass: Class<*>): Any? = runCatching {
        val companionClass = jClass.declaredClasses.firstOrNull { it.simpleName == "Companion" } ?: return null
        val field = jClass.getDeclaredField(companionClass.simpleName)
        field.isAccessible = true
        invokeSerializer(field.get(null) ?: return null)
    }.getOrNull()

    private fun fromObjectInstance(jClass: Class<*>): Any? = runCatching {
        val field = jClass.getDeclaredField("INSTANCE")
        val instance = field.get(null) ?: return null
        invokeSerializer(instance)
    }.getOrNull()

    private fun invokeSerializer(holder: Any): Any? {
        // Only public methods are searched, inherited ones included; the first method named
        // serializer with no parameters is used.
        val method = holder.javaClass.methods.firstOrNull { it.name == "serializer" && it.parameterCount == 0 }
            ?: return null
        return method.invoke(holder)
    }
}
