/*
 * Both descriptors are built lazily, once, on first read. The array descriptor has a single
 * element named "0" that describes every item.
 */
package app.json

import app.builders.DescriptorBuilders
import app.descriptors.PolymorphicKinds
import app.descriptors.SerialDescriptor
import app.descriptors.StructureKinds

// Stands for kotlinx.serialization.json's JsonArraySerializer: a list of JsonElement.
object ArraySerializer {
    /** The JsonElement descriptor: a sealed choice of the five JSON element kinds. */
    @JvmStatic
    val elementDescriptor: SerialDescriptor by lazy {
        DescriptorBuilders.buildSerialDescriptor(
            "kotlinx.serialization.json.JsonElement", PolymorphicKinds.SEALED, arrayOf(),
            app.download.MultiCaseMapper(25)
        )
    }

    @JvmStatic
    val descriptor: SerialDescriptor by lazy {
        // Wrapped so that elementDescriptor is read only when a member of the wrapper is first
        // used, not while the array descriptor is being built.
        val element = DeferredDescriptor { elementDescriptor }
        DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonArray", StructureKinds.LIST, arrayOf()) {
            it.element("0", element)
        }
    }
}
