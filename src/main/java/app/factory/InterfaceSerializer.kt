/*
 * Describes how a value of an interface type is serialized. The descriptor has kind OPEN and two
 * elements: a string "type" and a contextual "value" whose name includes the interface's simple
 * name. It is wrapped together with the base class in a ContextualDescriptor and built once, on
 * first access.
 */
package app.factory

import app.builders.DescriptorBuilders
import app.descriptors.ContextualDescriptor
import app.descriptors.PolymorphicKinds
import app.descriptors.SerialDescriptor
import app.descriptors.SerialKind
import kotlin.reflect.KClass

// Stands for kotlinx.serialization's PolymorphicSerializer, the default for interfaces: a
// "type" discriminator plus the contextual "value".
class InterfaceSerializer(
    /** The KClass (or Class) of the interface. */
    @JvmField val baseClass: Any
) {
    val descriptor: SerialDescriptor by lazy {
        val base = DescriptorBuilders.buildSerialDescriptor(
            "kotlinx.serialization.Polymorphic", PolymorphicKinds.OPEN, arrayOf()
        ) { builder ->
            builder.element(
                "type",
                DescriptorBuilders.buildSerialDescriptor("kotlin.String", SerialKind.STRING, arrayOf()) { }
            )
            builder.element(
                "value",
                DescriptorBuilders.buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<${simpleName()}>", SerialKind.CONTEXTUAL, arrayOf()
                ) { }
            )
        }
        ContextualDescriptor(base, baseClass)
    }

    /**
     * Accepts a KClass, a Java Class or anything else, e.g. a KClass of a type named Foo gives
     * Foo, so the value element is named kotlinx.serialization.Polymorphic<Foo>.
     */
    private fun simpleName(): String? = when (baseClass) {
        is KClass<*> -> baseClass.java.simpleName
        is Class<*> -> baseClass.simpleName
        else -> baseClass.toString()
    }

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
