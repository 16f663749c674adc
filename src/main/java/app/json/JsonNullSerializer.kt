/*
 * Built once, on first read: an ENUM-kind descriptor with no elements, named after the JSON null
 * class.
 */
package app.json

import app.builders.DescriptorBuilders
import app.descriptors.SerialDescriptor
import app.descriptors.SerialKind

// Stands for kotlinx.serialization.json's serializer of JsonNull (the null literal): its descriptor.
object JsonNullSerializer {
    @JvmStatic
    val descriptor: SerialDescriptor by lazy {
        DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonNull", SerialKind.ENUM, arrayOf()) { }
    }
}
