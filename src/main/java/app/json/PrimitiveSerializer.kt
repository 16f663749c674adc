/*
 * Builds the JSON primitive's descriptor once, on first read, as a string kind with no elements,
 * so every caller gets the same instance.
 */
package app.json

import app.builders.DescriptorBuilders
import app.descriptors.SerialDescriptor
import app.descriptors.SerialKind

// Stands for kotlinx.serialization.json's serializer of JsonPrimitive (a string or literal value): its descriptor.
object PrimitiveSerializer {
    @JvmStatic
    val descriptor: SerialDescriptor by lazy {
        DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", SerialKind.STRING, arrayOf()) { }
    }
}
