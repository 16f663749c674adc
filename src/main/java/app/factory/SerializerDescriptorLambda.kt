/*
 * Fills a descriptor builder according to kind: kind 1 adds a string "type" element and a
 * contextual "value" element named after the base class, and any other kind copies the singleton's
 * annotations onto the builder. Both cases return Unit.
 */
package app.factory

import app.builders.DescriptorBuilders
import app.descriptors.DescriptorBuilder
import app.descriptors.SerialKind
import kotlin.reflect.KClass

// Stands for the builder lambdas kotlinx.serialization passes to buildSerialDescriptor:
// kind 1 = PolymorphicSerializer's ("type" string + contextual "value"), 4 = ObjectSerializer's (annotations only).
class SerializerDescriptorLambda(@JvmField val serializer: Any, @JvmField val kind: Int) : (DescriptorBuilder) -> Any? {
    override fun invoke(builder: DescriptorBuilder): Any? {
        // Any kind other than 1 takes the else branch, so serializer must then be a
        // SingletonSerializer or the cast throws.
        when (kind) {
            1 -> {
                val poly = serializer as PolymorphicTypeSerializer
                builder.element("type", DescriptorBuilders.buildSerialDescriptor("kotlin.String", SerialKind.STRING, arrayOf()) { })
                // The contextual name wraps the base class's simple name, so a base class Foo
                // gives kotlinx.serialization.Polymorphic<Foo>.
                builder.element(
                    "value",
                    DescriptorBuilders.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + simpleName(poly.baseClass) + ">",
                        SerialKind.CONTEXTUAL,
                        arrayOf()
                    ) { }
                )
            }
            else -> builder.annotations = (serializer as SingletonSerializer).annotations
        }
        return Unit
    }

    /**
     * Class objects give their simple name without the package; any other value falls back to its
     * toString.
     */
    private fun simpleName(type: Any): String? = when (type) {
        is KClass<*> -> type.java.simpleName
        is Class<*> -> type.simpleName
        else -> type.toString()
    }
}
