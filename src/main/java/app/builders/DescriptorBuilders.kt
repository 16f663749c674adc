/*
 * Checks the name and kind, lets builderAction fill a fresh DescriptorBuilder, then wraps the
 * name, kind, type parameters and builder in a SerialDescriptorImpl.
 */
package app.builders

import app.descriptors.DescriptorBuilder
import app.descriptors.SerialDescriptor
import app.descriptors.SerialDescriptorImpl
import app.descriptors.SerialKind
import app.descriptors.StructureKinds

// Stands for kotlinx.serialization's buildSerialDescriptor.
object DescriptorBuilders {
    @JvmStatic
    fun buildSerialDescriptor(
        serialName: String,
        kind: SerialKind,
        typeParameters: Array<SerialDescriptor>,
        builderAction: (DescriptorBuilder) -> Any?
    ): SerialDescriptor {
        // Both checks run before the builder exists, so builderAction never runs for a blank name
        // or a CLASS kind; each failure throws IllegalArgumentException.
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        require(kind != StructureKinds.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val builder = DescriptorBuilder(serialName)
        builderAction(builder)
        return SerialDescriptorImpl(serialName, kind, typeParameters, builder)
    }
}
